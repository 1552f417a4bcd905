/*
 * Turns the text records sent by eye-measuring instruments into per-eye strings held in public
 * static fields. Each Parse_ method recognises one record layout by marker strings or by fixed
 * character positions, cuts out sphere, cylinder and axis values and, where the layout has them,
 * SE, PD, keratometry or pressure values, stores them as it goes, and returns true only when it
 * reaches the end of its layout. The boolean is the only return value, so results reach the rest
 * of the program solely through the static fields, which every instance shares and which keep
 * their values between calls. Every parse method catches any Exception, logs it and returns false,
 * and a false result can follow writes already made to some fields. StringFilter,
 * StringSmallFilter, filterDataWeiQing, GetSubString and FL_800_Field are the shared helpers that
 * clean or slice the text.
 */
package obtatia.cn.eyetest.activity;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.utils.ObjectUtils;

import org.json.JSONObject;

/**
 * Holds no per-instance state: every field is static, so each new ParseRefractorData writes into
 * the same shared values, and a value stored by one parser stays visible until some parser
 * overwrites that field. Parse_AR_800A_Data blanks the refraction fields and PD before it reads,
 * and Parse_RM_800_Data blanks the keratometry fields before reading them; every other parser
 * leaves the fields it does not assign exactly as they were. A caller that switches between
 * instrument types therefore sees a mix of old and new values unless it clears the fields itself.
 */
public class ParseRefractorData {

    /**
     * Sphere text per eye for the main result. Parsers whose layout has a single reading per eye
     * store that reading here. The parsers that split a span on "OL" and "OR" store their first
     * piece here, except Parse_TONOREF_II_Data, which stores its fourth piece. The table,
     * tagged-block and fixed-layout parsers store the value they cut from their AVG row or average
     * block.
     */
    public static String R_SPH_AVG, L_SPH_AVG;
    /**
     * Cylinder text per eye, cut from the C= field or from the matching column of the layout.
     * Parse_WelchVS100_Data tests this value for emptiness after it is assigned: an empty cylinder
     * makes it store "0" as the axis instead of reading one from the text.
     */
    public static String R_SYL_AVG, L_SYL_AVG;
    /**
     * Axis text per eye. Parse_YWL_S011S001 stores an empty string when its segment has no axis
     * marker, and Parse_WelchVS100_Data stores "0" when the cylinder is empty; the other parsers
     * store whatever characters sit in the axis position, leading zeros included.
     */
    public static String R_AXIS_AVG, L_AXIS_AVG;
    /**
     * Third-slot reading per eye. The parsers that split on "OL" and "OR" fill _3 from the second
     * piece, _2 from the third and _1 from the fourth. Parse_TONOREF_II_Data, Parse_AR_800A_Data,
     * Parse_RM_800_Data, Parse_KR800A_Data and Parse_RM_8900_Data instead fill _1, _2 and _3 in
     * the order the readings appear in the text.
     */
    public static String R_SPH_3, L_SPH_3;
    public static String R_SYL_3, L_SYL_3;
    public static String R_AXIS_3, L_AXIS_3;
    /**
     * Second-slot reading per eye. It is written only when the text holds enough readings to reach
     * this slot, so with fewer readings it keeps the value from an earlier parse, except in
     * Parse_AR_800A_Data, which blanks every slot before it starts reading.
     */
    public static String R_SPH_2, L_SPH_2;
    public static String R_SYL_2, L_SYL_2;
    public static String R_AXIS_2, L_AXIS_2;
    /**
     * First-slot reading per eye; under the "OL"/"OR" mapping it is the last of the four pieces,
     * under the text-order mapping it is the first reading in the record.
     */
    public static String R_SPH_1, L_SPH_1;
    public static String R_SYL_1, L_SYL_1;
    public static String R_AXIS_1, L_AXIS_1;
    /**
     * Text of the SE value per eye. Only the parsers whose layouts carry an SE label or column
     * assign it: Parse_MoYan_Data, Parse_FR_8900_Data, Parse_VS666_Data, Parse_WQJSON_Data,
     * Parse_RM_800_Data, Parse_KR800A_Data, Parse_RM_8900_Data and Parse_WelchVS100_Data.
     * Parse_AR_800A_Data blanks it, and the remaining parsers leave it untouched.
     */
    public static String R_S_E_AVG, L_S_E_AVG;
    /**
     * Text of the PD part of a record, whose shape depends on the parser: a single space from
     * Parse_YWL_S011S001 on the adult path, the text after "PD= " with its leading space from
     * Parse_FA_6500_Data, two characters after "PD" from the OL/OR parsers, and token 3 of the
     * last eye line read by the ES-R parsers. Parsers whose record lacks the part either leave it
     * unchanged or set it to an empty string.
     */
    public static String PD;
    /**
     * Written only by Parse_FL_800_Data, from the PD= field of its left block, alongside the
     * R_JDJ_ and L_JDJ_ fields; none of the refraction parsers assign it.
     */
    public static String JDJ_PUPIL;
    //角膜曲率 D1/D2 及轴位 A1/A2
    public static String KRT_D1R;
    /**
     * Keratometry values per eye. Parse_FR_8900_Data, Parse_RMK800_700_Data, Parse_RM_800_Data and
     * Parse_KR800A_Data are the only parsers that write these fields, and each of them takes the D
     * values as the text found in its layout without converting it to a number.
     */
    public static String KRT_D2R;
    /**
     * Parse_FR_8900_Data derives the A2 fields from A1 as A1 − 90 when A1 is at least 90 and as A1
     * + 90 otherwise, so its A2 is a Double string such as "170.0". The other keratometry parsers
     * read A2 directly from the text at its own position.
     */
    public static String KRT_A1R;
    public static String KRT_A2R;
    public static String KRT_D1L;
    public static String KRT_D2L;
    public static String KRT_A1L;
    public static String KRT_A2L;


    /**
     * 右眼眼压
     */
    public static String R_PRS_AVG;
    /**
     * 左眼眼压
     */
    public static String L_PRS_AVG;
    /**
     * 左眼球镜
     */
    public static String L_JDJ_BALL;
    /**
     * 左眼散光
     */
    public static String L_JDJ_SYL;
    /**
     * 左眼轴向
     */
    public static String L_JDJ_AXIAL;
    /**
     * 左眼棱镜
     */
    public static String L_JDJ_PRISM;
    /**
     * 右眼球镜
     */
    public static String R_JDJ_BALL;
    /**
     * 右眼散光
     */
    public static String R_JDJ_SYL;
    /**
     * 右眼轴向
     */
    public static String R_JDJ_AXIAL;
    /**
     * 右眼棱镜
     */
    public static String R_JDJ_PRISM;

    /**
     * 右眼参考视力
     */
    public static String Rightvision;
    /**
     * 左眼参考视力
     */
    public static String Leftvision;

    /**
     * Reads one right and one left reading from a record in which, after a device marker, the
     * right part starts at "|R", the left part at "|L", and the record ends with an "Adult(" or
     * "Child(" tag. All spaces are removed first, so every later index refers to the compacted
     * text. Values are cut between single capital letters, S up to C and C up to A or up to the
     * next bar tag, and each cut piece goes through StringFilter. Returns true once both eyes are
     * read.
     */
    boolean Parse_YWL_S011S001(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // Removing spaces before any search means tags such as "| R" still match as "|R", and
            // every substring below is taken from the compacted text, not from the received one.
            Data = Data.replace(" ", "");
            Log.d("HEX", "Data: " + Data);
            // These guards reject text that lacks the device marker, either eye tag, or both age
            // tags, before any field is written.
            if (Data.indexOf("OrthoconeSureSight") == -1)
                return false;
            if (Data.indexOf("|R") == -1 || Data.indexOf("|L") == -1)
                return false;
            if (Data.indexOf("Adult(") == -1 && Data.indexOf("Child(") == -1)
                return false;

            if (Data.indexOf("|R") > 0) {
                Log.d("HEX", "Reyes " + Data.indexOf("|R") + " " + Data.indexOf("SureSight") + " " + Data.indexOf("|R", Data.indexOf("SureSight")));
                // Both eye tags are searched from the device marker onwards, so tags that appear
                // only before the marker make the method return false.
                if (Data.indexOf("|R", Data.indexOf("SureSight")) > 0) {
                    if (Data.indexOf("|L", Data.indexOf("SureSight")) > 0) {
                        // OL_DATA spans from the right tag to two characters past the left tag, so
                        // it ends with "|L" and the right axis can be cut up to that tag. For
                        // compacted text containing "|RS-1.25C-0.50A90|LS-1.00..." it is
                        // "|RS-1.25C-0.50A90|L".
                        String OL_DATA = Data.substring(Data.indexOf("|R", Data.indexOf("SureSight")), Data.indexOf("|L", Data.indexOf("SureSight")) + 2);
                        // Any capital A in the right segment selects the three-value form. Tracing
                        // the example segment: S at 2 and C at 8 give "-1.25", C at 8 and A at 14
                        // give "-0.50", and A at 14 with the left tag at 17 give "90".
                        if (OL_DATA.indexOf("A") != -1) {
                            R_SPH_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("S", OL_DATA.indexOf("|R")) + 1, OL_DATA.indexOf("C", OL_DATA.indexOf("|R"))).replaceAll(" ", ""));
                            R_SYL_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("C", OL_DATA.indexOf("|R")) + 1, OL_DATA.indexOf("A", OL_DATA.indexOf("|R"))).replaceAll(" ", ""));
                            R_AXIS_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("A", OL_DATA.indexOf("|R")) + 1, OL_DATA.indexOf("|L", OL_DATA.indexOf("|R"))).replaceAll(" ", ""));
                        } else {
                            Log.d("HEX", "OL_DATA NA" + OL_DATA.indexOf("A"));
                            // Without an A the cylinder runs up to the left tag and the axis is
                            // stored as an empty string, so the segment "|RS-1.25C-0.50|L" yields
                            // "-1.25", "-0.50" and "".
                            R_SPH_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("S", OL_DATA.indexOf("|R")) + 1, OL_DATA.indexOf("C", OL_DATA.indexOf("|R"))).replaceAll(" ", ""));
                            R_SYL_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("C", OL_DATA.indexOf("|R")) + 1, OL_DATA.indexOf("|L", OL_DATA.indexOf("|R"))).replaceAll(" ", ""));
                            R_AXIS_AVG = "";

                        }
                        Log.d("HEX", "Reyes: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                        // The left part is searched after the first right tag in the whole text,
                        // not after the device marker used for the right part.
                        if (Data.indexOf("|L", Data.indexOf("|R")) > 0) {
                            Log.d("HEX", "Leyes Here " + Data.indexOf("|L", Data.indexOf("|R")) + " : " + (Data.indexOf("Adult(", Data.indexOf("|L")) + 6));
                            // The branch is chosen by whether "Adult" occurs anywhere in the
                            // compacted text, not only after the left tag. The left segment ends
                            // six characters past the start of "Adult(", so it includes that tag
                            // in full and the axis can be cut up to "|Adult(".
                            if (Data.indexOf("Adult") != -1) {
                                OL_DATA = Data.substring(Data.indexOf("|L", Data.indexOf("|R")), Data.indexOf("Adult(", Data.indexOf("|L")) + 6);
                                Log.d("HEX", "Leyes2 " + OL_DATA);
                                // A capital D in the left segment selects the form without an
                                // axis, where the cylinder runs up to "|D". Otherwise S, C and A
                                // are cut as for the right eye: "|LS-1.00C-0.25A180|Adult(" yields
                                // "-1.00", "-0.25" and "180", because the axis A at 14 is found
                                // before the A of the tag.
                                if (OL_DATA.indexOf("D") != -1) {
                                    L_SPH_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("S", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("C", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                    L_SYL_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("C", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("|D", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                    L_AXIS_AVG = "";
                                    PD = " ";
                                } else {
                                    L_SPH_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("S", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("C", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                    L_SYL_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("C", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("A", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                    L_AXIS_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("A", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("|Adult(", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                }
                                // On the adult path PD is set to a single space whichever of the
                                // two forms ran, replacing any earlier PD.
                                PD = " ";
                                Log.d("HEX", "Leyes: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                Log.d("HEX", "PD is: " + PD);
                                return true;
                            } else {
                                if (Data.indexOf("Child") != -1) {
                                    // The child path mirrors the adult one, with "Child(" as the
                                    // end tag and "|Child(" as the axis terminator.
                                    OL_DATA = Data.substring(Data.indexOf("|L", Data.indexOf("|R")), Data.indexOf("Child(", Data.indexOf("|L")) + 6);
                                    Log.d("HEX", "Leyes2 " + OL_DATA);
                                    if (OL_DATA.indexOf("D") != -1) {
                                        L_SPH_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("S", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("C", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                        L_SYL_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("C", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("|D", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                        L_AXIS_AVG = "";
                                        String XXX = OL_DATA.substring(OL_DATA.indexOf("|D", OL_DATA.indexOf("|L")) + 2, OL_DATA.indexOf("Child(", OL_DATA.indexOf("|L")));
                                        PD = " ";
                                    } else {
                                        // In this form PD is not assigned, so it keeps the value
                                        // from an earlier parse; only the form with "|D" sets it
                                        // on the child path.
                                        L_SPH_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("S", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("C", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                        L_SYL_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("C", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("A", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                        L_AXIS_AVG = StringFilter(OL_DATA.substring(OL_DATA.indexOf("A", OL_DATA.indexOf("|L")) + 1, OL_DATA.indexOf("|Child(", OL_DATA.indexOf("|L"))).replaceAll(" ", ""));
                                    }
                                    Log.d("HEX", "Leyes: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    Log.d("HEX", "PD: " + PD);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as a substring whose end precedes its start because a letter is
            // missing from a segment, is logged and reported as false; fields already assigned
            // keep their new values.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * MoYan
     * <DAN,R,S=-1.75,C=-0.75,A=160,SE=-2.12,L,S=-1.75,C=-0.75,A=160,SE=-2.12,PD=64.00,END>
     * */
    boolean Parse_MoYan_Data(String Data){

        try {
            // Requires the frame start "<DAN," and the end "END>" anywhere in the text. The steps
            // below follow the frame shown in the doc comment, right eye first, each value ending
            // where the next label's leading comma starts.
            if(Data.indexOf("<DAN,")!=-1&&Data.indexOf("END>")!=-1){
                int nStart, nFinish;
                String REYES = "R,S=",LEYES="L,S=";
                // The right label must lie above index 0, which holds whenever the frame prefix
                // comes first, and a "C=" must follow it before the sphere is cut.
                if (Data.indexOf(REYES) > 0 && Data.indexOf("C=", Data.indexOf(REYES)) > 0&& Data.indexOf("C=", Data.indexOf(REYES)) > 0){

                    // The sphere runs from four past "R,S=" to the following ",C=". In the
                    // doc-comment frame "R,S=" is at 5, so the value spans 9 to 14 and reads
                    // "-1.75".
                    nStart = Data.indexOf(REYES)+4;
                    nFinish = Data.indexOf(",C=", Data.indexOf(REYES));
                    String Sphere = Data.substring(nStart, nFinish);
                    Log.d("HEX","S=: "+ Sphere);
                    R_SPH_AVG = Sphere;

                    if (Data.indexOf("A=", Data.indexOf(REYES)) > 0 ){

                        // The cylinder starts two past the first "C=" in the text, which is the
                        // right eye's because the right block comes first; in the sample that is
                        // 15, so the value spans 17 to 22 and reads "-0.75".
                        nStart = Data.indexOf("C=")+2;
                        nFinish = Data.indexOf(",A=", Data.indexOf(REYES));
                        String Cylinder = Data.substring(nStart, nFinish);
                        Log.d("HEX","C=: "+ Cylinder);
                        R_SYL_AVG = Cylinder;

                        if (Data.indexOf(",SE=", Data.indexOf(REYES)) > 0 ){

                            // The axis likewise starts two past the first "A=" and ends at the
                            // right eye's ",SE=": 25 to 28 in the sample, giving "160".
                            nStart = Data.indexOf("A=")+2;
                            nFinish = Data.indexOf(",SE=", Data.indexOf(REYES));
                            String Axis = Data.substring(nStart, nFinish);
                            Log.d("HEX","A=: "+Axis);
                            R_AXIS_AVG = Axis;

                            if (Data.indexOf(",L,S=", Data.indexOf(REYES)) > 0 ){

                                // Right SE ends where ",L,S=" begins, so the left block must
                                // follow it directly; the sample gives "-2.12" from 32 to 37.
                                nStart = Data.indexOf("SE=")+3;
                                nFinish = Data.indexOf(",L,S=", Data.indexOf(REYES));
                                String SE = Data.substring(nStart, nFinish);
                                Log.d("HEX","SE=: "+SE);
                                R_S_E_AVG = SE;

                                //左眼数据
                                if (Data.indexOf(",C=", Data.indexOf(LEYES)) > 0 ){

                                    // The left values use the same label chain searched from
                                    // "L,S=", which is at 38 in the sample, giving the sphere from
                                    // 42 to 47, the cylinder from 50 to 55 and the axis from 58 to
                                    // 61.
                                    nStart = Data.indexOf(LEYES)+4;
                                    nFinish = Data.indexOf(",C=", Data.indexOf(LEYES));
                                    String Lsphere = Data.substring(nStart, nFinish);
                                    Log.d("HEX","LS=: "+Lsphere);
                                    L_SPH_AVG = Lsphere;

                                    if (Data.indexOf(",A=", Data.indexOf(LEYES)) > 0 ){

                                        nStart = Data.indexOf("C=", Data.indexOf(LEYES))+2;
                                        nFinish = Data.indexOf(",A=", Data.indexOf(LEYES));
                                        String LCylinder = Data.substring(nStart, nFinish);
                                        Log.d("HEX","LC=: "+ LCylinder);
                                        L_SYL_AVG = LCylinder;

                                        if (Data.indexOf(",SE=", Data.indexOf(LEYES)) > 0 ){

                                            nStart = Data.indexOf("A=",  Data.indexOf(LEYES))+2;
                                            nFinish = Data.indexOf(",SE=", Data.indexOf(LEYES));
                                            String LAxis = Data.substring(nStart, nFinish);
                                            Log.d("HEX", "LA=: " + LAxis);
                                            L_AXIS_AVG = LAxis;

                                            // With a ",PD=" after the left label, left SE ends at
                                            // that comma; without one the else branch ends it at
                                            // ",END>", so frames with and without PD are both
                                            // accepted.
                                            if (Data.indexOf(",PD=", Data.indexOf(LEYES)) > 0 ){

                                                // In the sample, left SE spans 65 to 70 and reads
                                                // "-2.12".
                                                nStart = Data.indexOf("SE=", Data.indexOf(LEYES))+3;;
                                                nFinish = Data.indexOf(",PD=", Data.indexOf(LEYES));
                                                String LSE = Data.substring(nStart,nFinish);
                                                Log.d("HEX","LSE=: "+LSE);
                                                L_S_E_AVG = LSE;

                                                if (Data.indexOf(">", Data.indexOf(LEYES)) > 0) {
                                                    // PD starts three past the first "PD=", which is 74
                                                    // in the sample, while the following ">" is at 83.
                                                    nStart = Data.indexOf("PD=")+3;
                                                    String PDString;
                                                    //PD 后面还有字段时取到逗号为止
                                                    if((Data.indexOf(">", Data.indexOf("PD=")) )-(Data.indexOf("PD=") +3) >3){
                                                        // Taken when more than three characters lie between
                                                        // the PD start and ">": in the sample 83 − 74 = 9,
                                                        // so PD stops at the comma at 79 and reads "64.00".
                                                        // A frame ending "PD=64>" has a gap of 2 and takes
                                                        // the other branch.
                                                        nFinish = Data.indexOf(",", Data.indexOf("PD="));
                                                        PDString = Data.substring(nStart,nFinish);
                                                    }else{
                                                        // Short values run straight to ">", so "PD=64>"
                                                        // stores "64".
                                                        nFinish = Data.indexOf(">", Data.indexOf("PD="));
                                                        PDString = Data.substring(nStart,nFinish);
                                                    }

                                                    String PDD = PDString;
                                                    Log.d("HEX","PD=: "+PDD);
                                                    PD = PDD;

                                                    // True only after all eight refraction values and PD
                                                    // were stored from this frame.
                                                    return true;
                                                }else {
                                                    return false;
                                                }

                                            }else {

                                                if(Data.indexOf(",END>", Data.indexOf(LEYES))>0){//没有 PD 时 SE 以 ,END> 结尾

                                                    // In a frame without PD the PD field is not
                                                    // assigned, so it keeps whatever an earlier parse
                                                    // stored.
                                                    nStart = Data.indexOf("SE=", Data.indexOf(LEYES))+3;
                                                    nFinish = Data.indexOf(",END>", Data.indexOf(LEYES));
                                                    String LSE = Data.substring(nStart,nFinish);
                                                    Log.d("HEX","LSE=: "+LSE);
                                                    L_S_E_AVG = LSE;
                                                    return true;
                                                }else {
                                                    return false;
                                                }
                                            }

                                        }else {
                                            return false;
                                        }
                                    }else {
                                        return false;
                                    }
                                }else {
                                    return false;
                                }
                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }catch (Exception e){
            // A missing label makes substring fail with a negative or reversed index, which lands
            // here as false after the values found so far were stored.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * FR-8900
     * <REF,R,S=-2.50,C=-0.25,A=105,SE=-2.37,L,S=-3.00,C=-0.50,A=080,SE=-3.25,PD=65.00,KRT,R,R1=42.57,R2=45.03,A1=080.0,L,R1=42.50,R2=45.25,A1=082.0,>
     */
    boolean Parse_FR_8900_Data(String Data){

        try {
            // Accepts text holding "<REF," and any ">". The refraction part is read with the same
            // label chain as Parse_MoYan_Data, and a keratometry tail starting ",KRT," after the
            // left label is optional.
            if(Data.indexOf("<REF,")!=-1&&Data.indexOf(">")!=-1){
                // KRT includes its surrounding commas and serves as the search start for the right
                // and left tags inside the keratometry tail, so the refraction labels before it
                // are not matched there.
                String REYES = "R,S=",LEYES="L,S=",KRT=",KRT,";
                int nStart, nFinish;
                if (Data.indexOf(REYES) > 0 && Data.indexOf("C=", Data.indexOf(REYES)) > 0&& Data.indexOf("C=", Data.indexOf(REYES)) > 0){

                    nStart = Data.indexOf(REYES)+4;
                    nFinish = Data.indexOf(",C=", Data.indexOf(REYES));
                    String Sphere = Data.substring(nStart, nFinish);
                    Log.d("HEX","S=: "+ Sphere);
                    R_SPH_AVG = Sphere;

                    if (Data.indexOf("A=", Data.indexOf(REYES)) > 0 ){

                        // As in Parse_MoYan_Data, the cylinder and axis starts use the first "C="
                        // and "A=" in the text; in the doc-comment frame C= is at 15 and the
                        // cylinder reads "-0.25".
                        nStart = Data.indexOf("C=")+2;
                        nFinish = Data.indexOf(",A=", Data.indexOf(REYES));
                        String Cylinder = Data.substring(nStart, nFinish);
                        Log.d("HEX","C=: "+ Cylinder);
                        R_SYL_AVG = Cylinder;

                        if (Data.indexOf(",SE=", Data.indexOf(REYES)) > 0 ){

                            nStart = Data.indexOf("A=")+2;
                            nFinish = Data.indexOf(",SE=", Data.indexOf(REYES));
                            String Axis = Data.substring(nStart, nFinish);
                            Log.d("HEX","A=: "+Axis);
                            R_AXIS_AVG = Axis;

                            if (Data.indexOf(",L,S=", Data.indexOf(REYES)) > 0 ){

                                // Right SE is ended by ",L,S=", so the right and left blocks must
                                // be adjacent; the sample gives "-2.37".
                                nStart = Data.indexOf("SE=")+3;
                                nFinish = Data.indexOf(",L,S=", Data.indexOf(REYES));
                                String SE = Data.substring(nStart, nFinish);
                                Log.d("HEX","SE=: "+SE);
                                R_S_E_AVG = SE;

                                //左眼数据
                                if (Data.indexOf(",C=", Data.indexOf(LEYES)) > 0 ){

                                    // Left values are searched from "L,S=": the sample yields
                                    // "-3.00", "-0.50", "080" and then, ended by ",PD=", left SE
                                    // "-3.25".
                                    nStart = Data.indexOf(LEYES)+4;
                                    nFinish = Data.indexOf(",C=", Data.indexOf(LEYES));
                                    String Lsphere = Data.substring(nStart, nFinish);
                                    Log.d("HEX","LS=: "+Lsphere);
                                    L_SPH_AVG = Lsphere;

                                    if (Data.indexOf(",A=", Data.indexOf(LEYES)) > 0 ){

                                        nStart = Data.indexOf("C=", Data.indexOf(LEYES))+2;
                                        nFinish = Data.indexOf(",A=", Data.indexOf(LEYES));
                                        String LCylinder = Data.substring(nStart, nFinish);
                                        Log.d("HEX","LC=: "+ LCylinder);
                                        L_SYL_AVG = LCylinder;

                                        if (Data.indexOf(",SE=", Data.indexOf(LEYES)) > 0 ){

                                            nStart = Data.indexOf("A=",  Data.indexOf(LEYES))+2;
                                            nFinish = Data.indexOf(",SE=", Data.indexOf(LEYES));
                                            String LAxis = Data.substring(nStart, nFinish);
                                            Log.d("HEX", "LA=: " + LAxis);
                                            L_AXIS_AVG = LAxis;

                                            if (Data.indexOf(",PD=", Data.indexOf(LEYES)) > 0 ){

                                                nStart = Data.indexOf("SE=", Data.indexOf(LEYES))+3;;
                                                nFinish = Data.indexOf(",PD=", Data.indexOf(LEYES));
                                                String LSE = Data.substring(nStart,nFinish);
                                                Log.d("HEX","LSE=: "+LSE);
                                                L_S_E_AVG = LSE;

                                                if (Data.indexOf(">", Data.indexOf(LEYES)) > 0) {
                                                    nStart = Data.indexOf("PD=")+3;
                                                    String PDString;
                                                    //PD 后面还有字段时取到逗号为止
                                                    if((Data.indexOf(">", Data.indexOf("PD=")) )-(Data.indexOf("PD=") +3) >3 && Data.indexOf(",", Data.indexOf("PD=")) != -1 && Data.indexOf(",", Data.indexOf("PD=")) < Data.indexOf(">", Data.indexOf("PD="))){
                                                        // Cuts at the comma only when more than three
                                                        // characters lie between the value start and ">" and
                                                        // a comma really lies before that ">". In the
                                                        // doc-comment frame the value "65.00" is followed by
                                                        // ",KRT", so PD reads "65.00"; a frame ending
                                                        // "PD=65.00>" has no comma after PD and is cut at
                                                        // ">".
                                                        nFinish = Data.indexOf(",", Data.indexOf("PD="));
                                                        PDString = Data.substring(nStart,nFinish);
                                                    }else{
                                                        nFinish = Data.indexOf(">", Data.indexOf("PD="));
                                                        PDString = Data.substring(nStart,nFinish);
                                                    }

                                                    String PDD = PDString;
                                                    Log.d("HEX","PD=: "+PDD);
                                                    PD = PDD;

                                                    //右眼角膜曲率
                                                    if (Data.indexOf("KRT,", Data.indexOf(LEYES)) > 0 && Data.indexOf("R,R1=", Data.indexOf(KRT)) > 0){
                                                        // The right keratometry block is found as "R,R1="
                                                        // after ",KRT,". Its first value runs from five past
                                                        // that tag to the first ",R2=" after the tail start,
                                                        // which belongs to the right eye because the right
                                                        // block comes first: "42.57" in the sample.
                                                        nStart = Data.indexOf("R,R1=", Data.indexOf(KRT))+5;
                                                        nFinish = Data.indexOf(",R2=", Data.indexOf(KRT));
                                                        String RKRT = Data.substring(nStart,nFinish);
                                                        Log.d("HEX","右眼曲率1=: "+RKRT);
                                                        KRT_D1R = RKRT;

                                                        // R2 runs from four past ",R2=" to ",A1=": "45.03"
                                                        // in the sample.
                                                        nStart = Data.indexOf(",R2=", Data.indexOf(KRT))+4;
                                                        nFinish = Data.indexOf(",A1=", Data.indexOf(KRT));
                                                        String RKRT2 = Data.substring(nStart,nFinish);
                                                        Log.d("HEX","右眼曲率2=: "+RKRT2);
                                                        KRT_D2R = RKRT2;

                                                        nStart = Data.indexOf(",A1=", Data.indexOf(KRT))+4;
                                                        // The right A1 ends at the next comma after its
                                                        // start, so it keeps its decimal part: "080.0" in
                                                        // the sample.
                                                        nFinish = Data.indexOf(",", nStart);
                                                        String RKRT3 = Data.substring(nStart,nFinish);
                                                        Log.d("HEX","右眼轴位1 2=: "+RKRT3);
                                                        KRT_A1R = RKRT3;
                                                        double A1 = ObjectUtils.getDoubleValue(KRT_A1R.toString().replaceAll(" ", ""));
                                                        // A2 is derived rather than read: an A1 at or above
                                                        // 90 gives A1 − 90, below 90 gives A1 + 90. The
                                                        // sample A1 of 80 gives 170.0, and an A1 of 120
                                                        // would give 30.0; Double.toString keeps the ".0"
                                                        // suffix.
                                                        KRT_A2R = Double.toString(A1 >= 90 ? (A1 - 90) : (A1 + 90));
                                                    }

                                                    //左眼角膜曲率
                                                    if (Data.indexOf("KRT,", Data.indexOf(LEYES)) > 0 && Data.indexOf("L,R1=", Data.indexOf(KRT)) > 0){
                                                        nStart = Data.indexOf("L,R1=", Data.indexOf(KRT))+5;
                                                        // Left tags are searched from "L,R1=", so the right
                                                        // block's ",R2=" and ",A1=" are skipped; the sample
                                                        // gives "42.50" and "45.25".
                                                        nFinish = Data.indexOf(",R2=", Data.indexOf("L,R1=", Data.indexOf(KRT)));
                                                        String LKRT = Data.substring(nStart,nFinish);
                                                        Log.d("HEX","左眼曲率1=: "+LKRT);
                                                        KRT_D1L = LKRT;

                                                        nStart = Data.indexOf(",R2=", Data.indexOf("L,R1=", Data.indexOf(KRT)))+4;
                                                        nFinish = Data.indexOf(",A1=", Data.indexOf("L,R1=", Data.indexOf(KRT)));
                                                        String LKRT2 = Data.substring(nStart,nFinish);
                                                        Log.d("HEX","左眼曲率2=: "+LKRT2);
                                                        KRT_D2L = LKRT2;

                                                        nStart = Data.indexOf(",A1=", Data.indexOf("L,R1=", Data.indexOf(KRT)))+4;
                                                        // The left A1 takes exactly three characters after
                                                        // ",A1=", so "082.0" is stored as "082", and if
                                                        // those characters convert to 82 the derived A2 is
                                                        // 172.0.
                                                        nFinish = nStart+3;
                                                        String LKRT3 = Data.substring(nStart,nFinish);
                                                        Log.d("HEX","左眼轴位1 2=: "+LKRT3);
                                                        KRT_A1L = LKRT3;
                                                        double A1 = ObjectUtils.getDoubleValue(KRT_A1L.toString().replaceAll(" ", ""));
                                                        KRT_A2L = Double.toString(A1 >= 90 ? (A1 - 90) : (A1 + 90));

                                                        // A tail with a right block but no left block skips
                                                        // this branch, so the left keratometry fields keep
                                                        // earlier values while the right ones are new.
                                                        return true;
                                                    }

                                                    // Returns true whether or not a keratometry tail was
                                                    // present.
                                                    return true;
                                                }else {
                                                    return false;
                                                }

                                            }else {
                                                return false;
                                            }

                                        }else {
                                            return false;
                                        }
                                    }else {
                                        return false;
                                    }
                                }else {
                                    return false;
                                }
                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }catch (Exception e){
            // Exceptions from missing labels, including a keratometry tail without ",R2=" or
            // ",A1=", end here as false after earlier fields were written.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one right and one left reading written as labelled values "S= ", "C= " and "A= " after
     * "R:" and "L:" markers, each value ending one character before the next label, with an
     * optional "PD= " part after the left eye. Text with only "R:" succeeds once the right axis is
     * read, and text with only "L:" is read from its first labels. Returns false when a label the
     * current path needs is missing.
     */
    boolean Parse_FA_6500_Data(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            if (Data.indexOf("R:") != -1 || Data.indexOf("L:") != -1) {
                if (Data.indexOf("R:") >= 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("S= ", Data.indexOf("R:")) > 0) {
                        if (Data.indexOf("C= ", Data.indexOf("R:")) > 0) {
                            // The sphere starts three past the first "S= " and ends one before "C=
                            // ", dropping the separator. For "R: S= -1.25 C= -0.50 A= 90 L: ..."
                            // that is 6 to 11, giving "-1.25"; the cylinder is 15 to 20, giving
                            // "-0.50"; the axis is 24 to 26, giving "90".
                            String OL_DATA = Data.substring(Data.indexOf("S= ") + 3, Data.indexOf("C= ", Data.indexOf("R:")) - 1);
                            Log.d("HEX", "S=: " + OL_DATA);
                            R_SPH_AVG = OL_DATA;
                            if (Data.indexOf("A= ", Data.indexOf("R:")) > 0) {
                                OL_DATA = Data.substring(Data.indexOf("C= ") + 3, Data.indexOf("A= ", Data.indexOf("R:")) - 1);
                                Log.d("HEX", "C=: " + OL_DATA);
                                R_SYL_AVG = OL_DATA;
                                // If no "L:" follows the right marker, the right axis runs to the
                                // end of the text and the method succeeds without any left values.
                                if (Data.indexOf("L:", Data.indexOf("R:")) > 0) {
                                    OL_DATA = Data.substring(Data.indexOf("A= ") + 3, Data.indexOf("L:", Data.indexOf("R:")) - 1);
                                    Log.d("HEX", "A=: " + OL_DATA);
                                    R_AXIS_AVG = OL_DATA;
                                } else {
                                    OL_DATA = Data.substring(Data.indexOf("A= ") + 3, Data.length());
                                    Log.d("HEX", "A=: " + OL_DATA);
                                    R_AXIS_AVG = OL_DATA;
                                    return true;
                                }

                                // Left labels are searched from "L:", and the cylinder label must
                                // also follow the left "S= ".
                                if (Data.indexOf("S= ", Data.indexOf("L:")) > 0) {
                                    Log.d("HEX", "Leyes ");
                                    if (Data.indexOf("C= ", Data.indexOf("S= ", Data.indexOf("L:"))) > 0) {
                                        OL_DATA = Data.substring(Data.indexOf("S= ", Data.indexOf("L:")) + 3, Data.indexOf("C= ", Data.indexOf("L:")) - 1);
                                        Log.d("HEX", "S=: " + OL_DATA);
                                        L_SPH_AVG = OL_DATA;
                                        if (Data.indexOf("A= ", Data.indexOf("L:")) > 0) {
                                            OL_DATA = Data.substring(Data.indexOf("C= ", Data.indexOf("L:")) + 3, Data.indexOf("A= ", Data.indexOf("L:")) - 1);
                                            Log.d("HEX", "C=: " + OL_DATA);
                                            L_SYL_AVG = OL_DATA;
                                            // With "PD= " present the axis ends one before it and
                                            // PD takes everything from three past the label to the
                                            // end, which begins with the space after "=": "PD= 64"
                                            // gives " 64".
                                            if (Data.indexOf("PD= ", Data.indexOf("L:")) > 0) {
                                                OL_DATA = Data.substring(Data.indexOf("A= ", Data.indexOf("L:")) + 3, Data.indexOf("PD= ", Data.indexOf("L:")) - 1);
                                                Log.d("HEX", "A=: " + OL_DATA);
                                                L_AXIS_AVG = OL_DATA;
                                                OL_DATA = Data.substring(Data.indexOf("PD= ", Data.indexOf("L:")) + 3, Data.length());
                                                Log.d("HEX", "PD=: " + OL_DATA);
                                                PD = OL_DATA;
                                                return true;
                                            } else {
                                                // Without PD the left axis runs to the end of the
                                                // text, so it includes whatever characters follow
                                                // the value, and PD keeps its earlier value.
                                                OL_DATA = Data.substring(Data.indexOf("A= ", Data.indexOf("L:")) + 3, Data.length());
                                                Log.d("HEX", "A=: " + OL_DATA);
                                                L_AXIS_AVG = OL_DATA;
                                                Log.d("HEX", "NOT PD GET A=: " + OL_DATA);
                                                return true;
                                            }
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return false;
                                    }
                                } else {
                                    Log.d("HEX", "A=Err ");
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if (Data.indexOf("L:") >= 0) {
                    Log.d("HEX", "Only Leyes ");
                    if (Data.indexOf("S= ", Data.indexOf("L:")) > 0) {
                        if (Data.indexOf("C= ", Data.indexOf("L:")) > 0) {
                            String OL_DATA = Data.substring(Data.indexOf("S= ") + 3, Data.indexOf("C= ", Data.indexOf("L:")) - 1);
                            Log.d("HEX", "S=: " + OL_DATA);
                            L_SPH_AVG = OL_DATA;
                            if (Data.indexOf("A= ", Data.indexOf("L:")) > 0) {
                                OL_DATA = Data.substring(Data.indexOf("C= ") + 3, Data.indexOf("A= ", Data.indexOf("L:")) - 1);
                                Log.d("HEX", "C=: " + OL_DATA);
                                L_SYL_AVG = OL_DATA;
                                OL_DATA = Data.substring(Data.indexOf("A= ") + 3, Data.length());
                                Log.d("HEX", "A=: " + OL_DATA);
                                L_AXIS_AVG = OL_DATA;
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Reached when a value end precedes its start or a search returned -1 and produced a
            // bad index.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one reading per eye from a fixed-width layout: after locating "R:" and "L:", each
     * value is taken at fixed offsets counted from three past the marker, sphere and cylinder five
     * characters each and axis three. The offsets index a byte array while the marker position is
     * a char index, so they agree only while every character before them encodes to a single byte.
     * PD, when a "PD=" follows "L:", is the rest of the text.
     */
    boolean Parse_FA_6500K_Data(String Data) {
        try {
            byte[] bData = Data.getBytes();
            Log.d("HEX", "LENGTH " + Data.length());
            // && binds tighter than ||, so the test passes when both eye markers exist, or when
            // "PD= " is found above index 0 searching from "L:".
            if (Data.indexOf("R:") != -1 && Data.indexOf("L:") != -1 || Data.indexOf("PD= ", Data.indexOf("L:")) > 0) {
                Log.d("HEX", "Reyes ");
                // With "R:" at 10, i is 13 and the right sphere is bytes 49 to 53, the cylinder 59
                // to 63 and the axis 69 to 71; each byte is cast to char one at a time.
                int i = Data.indexOf("R:") + 3;
                R_SPH_AVG = "" + (char) bData[i + 36] + (char) bData[i + 37] + (char) bData[i + 38] + (char) bData[i + 39] + (char) bData[i + 40];
                R_SYL_AVG = "" + (char) bData[i + 46] + (char) bData[i + 47] + (char) bData[i + 48] + (char) bData[i + 49] + (char) bData[i + 50];
                R_AXIS_AVG = "" + (char) bData[i + 56] + (char) bData[i + 57] + (char) bData[i + 58];

                Log.d("HEX", "Leyes ");
                // The left values use the same offsets from three past "L:", so both eye lines
                // must share one column layout.
                int i1 = Data.indexOf("L:") + 3;
                L_SPH_AVG = "" + (char) bData[i1 + 36] + (char) bData[i1 + 37] + (char) bData[i1 + 38] + (char) bData[i1 + 39] + (char) bData[i1 + 40];
                L_SYL_AVG = "" + (char) bData[i1 + 46] + (char) bData[i1 + 47] + (char) bData[i1 + 48] + (char) bData[i1 + 49] + (char) bData[i1 + 50];
                L_AXIS_AVG = "" + (char) bData[i1 + 56] + (char) bData[i1 + 57] + (char) bData[i1 + 58];
                Log.d("HEX", "Leyes ");

                // Both branches copy from three past "PD=" to the end of the text, so "PD= 64"
                // yields " 64" and "PD=64" yields "64"; the second branch matters only when no
                // space follows "=".
                if (Data.indexOf("PD= ", Data.indexOf("L:")) > 0) {
                    int nL3 = Data.indexOf("PD=", Data.indexOf("L:")) + 3;
                    String Line3 = Data.substring(nL3, Data.length());
                    Log.d("HEX", "PD=: " + Line3);
                    PD = Line3;
                    return true;
                } else {
                    if (Data.indexOf("PD=", Data.indexOf("L:")) > 0) {
                        int nL3 = Data.indexOf("PD=", Data.indexOf("L:")) + 3;
                        String Line3 = Data.substring(nL3, Data.length());
                        Log.d("HEX", "PD=" + Line3);
                        PD = Line3;
                    }
                }
                // Reached with or without PD, so a missing PD leaves the earlier PD in place; an
                // offset beyond the byte array throws instead and ends as false.
                return true;

            } else {
                return false;
            }

        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one reading per eye from bracketed tags such as "[L_Sphere=-1.25D]", left eye first.
     * Each value starts right after its tag, whose length is held in the gap variables, and ends
     * at the "D]" or "deg]" suffix that follows it. The call succeeds when both sphere tags exist,
     * the left one after the model-name tag and the right one after the left one.
     */
    boolean Parse_VS666_Data(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // Any one of the company, model-name or end tags is enough to enter; the model-name
            // tag is then the search start for the left sphere, and when it is missing indexOf
            // returns -1, which makes that search start at 0.
            if (Data.indexOf("[Company=HUIMOU]") != -1 || Data.indexOf("[ModelName=VS666]") != -1 || Data.indexOf("[END]") != -1) {

                //左眼一排字符
                if (Data.indexOf("[L_Sphere=") >= 0) {
                    Log.d("HEX", "Leyes ");
                    if (Data.indexOf("[L_Sphere=", Data.indexOf("[ModelName=VS666]")) > 0) {
                        // The gaps are tag lengths: "[L_Sphere=" has 10 characters, "[L_AHis=" 8
                        // and "[L_SE=" 6, while "[L_Cylinder=" has 12, hence nLLGap + 2 for the
                        // cylinder.
                        int nLLGap = 10, nLASTGap = 8, nLSEGap = 6;// 左 S C A SE 间隔
                        int nL1 = Data.indexOf("[L_Sphere=") + nLLGap;
                        // For "[L_Sphere=-1.25D]" at position p, the value runs from p + 10 to the
                        // "D]" after the tag and reads "-1.25".
                        int nL2 = Data.indexOf("D]", Data.indexOf("[L_Sphere="));
                        String LineL1 = Data.substring(nL1, nL2);
                        Log.d("HEX", "L S=: " + LineL1);
                        L_SPH_AVG = LineL1;

                        nL1 = Data.indexOf("[L_Cylinder=") + nLLGap + 2;
                        nL2 = Data.indexOf("D]", Data.indexOf("[L_Cylinder="));
                        LineL1 = Data.substring(nL1, nL2);
                        Log.d("HEX", "L C=: " + LineL1);
                        L_SYL_AVG = LineL1;

                        // The axis ends at "deg]" rather than "D]", so "[L_AHis=90deg]" gives
                        // "90".
                        nL1 = Data.indexOf("[L_AHis=") + nLASTGap;
                        nL2 = Data.indexOf("deg]", Data.indexOf("[L_AHis="));
                        LineL1 = Data.substring(nL1, nL2);
                        Log.d("HEX", "L A=: " + LineL1);
                        L_AXIS_AVG = LineL1;

                        // SE uses the six-character tag and ends at "D]", so "[L_SE=-1.50D]" gives
                        // "-1.50".
                        nL1 = Data.indexOf("[L_SE=") + nLSEGap;
                        nL2 = Data.indexOf("D]", Data.indexOf("[L_SE="));
                        LineL1 = Data.substring(nL1, nL2);
                        Log.d("HEX", "L SE=: " + LineL1);
                        L_S_E_AVG = LineL1;

                        //右眼一排字符
                        if (Data.indexOf("[R_Sphere=") >= 0) {
                            Log.d("HEX", "Reyes ");
                            // The right sphere must follow the left one, since the search starts
                            // at the left sphere tag; the right values then use the same gaps and
                            // suffixes.
                            if (Data.indexOf("[R_Sphere=", Data.indexOf("[L_Sphere=")) > 0) {
                                int nRLGap = 10, nRASTGap = 8, nRSEGap = 6;//右 S C A SE 间隔
                                int nR1 = Data.indexOf("[R_Sphere=") + nRLGap;
                                int nR2 = Data.indexOf("D]", Data.indexOf("[R_Sphere="));
                                String LineR1 = Data.substring(nR1, nR2);
                                Log.d("HEX", "R S=: " + LineR1);
                                R_SPH_AVG = LineR1;

                                nR1 = Data.indexOf("[R_Cylinder=") + nRLGap + 2;
                                nR2 = Data.indexOf("D]", Data.indexOf("[R_Cylinder="));
                                LineR1 = Data.substring(nR1, nR2);
                                Log.d("HEX", "R C=: " + LineR1);
                                R_SYL_AVG = LineR1;

                                nR1 = Data.indexOf("[R_AHis=") + nRASTGap;
                                nR2 = Data.indexOf("deg]", Data.indexOf("[R_AHis="));
                                LineR1 = Data.substring(nR1, nR2);
                                Log.d("HEX", "R A=: " + LineR1);
                                R_AXIS_AVG = LineR1;

                                nR1 = Data.indexOf("[R_SE=") + nRSEGap;
                                nR2 = Data.indexOf("D]", Data.indexOf("[R_SE="));
                                LineR1 = Data.substring(nR1, nR2);
                                Log.d("HEX", "R SE=: " + LineR1);
                                R_S_E_AVG = LineR1;

                                // True only after all eight values of both eyes were stored; PD is
                                // not part of this layout and is left unchanged.
                                return true;

                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // A tag whose suffix is missing makes the end index -1 or fall before the start, and
            // substring throws into this handler.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one right and one left reading from a record holding "SU 2,", "MR;R " and "ML;R "
     * parts, each closed by ";RV". Inside a part the text after the five-character tag is split at
     * its first two commas into sphere, cylinder and axis, the axis running to the end of the
     * part. The comma positions must reach minimum values before anything is stored for that eye,
     * and both eyes must pass for a true result.
     */
    boolean Parse_GrandSeiko_Data(String Data) {
        try {
            Log.d("HEX","LENGTH "+Data.length());
            if(Data.indexOf("SU 2,")!=-1&&Data.indexOf("RV")!=-1&&Data.indexOf("MR;R")!=-1&&Data.indexOf("ML;R")!=-1)
            {
                Log.d("HEX","DATA Complete ！");
                // The right part is searched after "SU 2,", and its ";RV" terminator after the
                // right tag, so a terminator before the tag does not count.
                if(Data.indexOf("MR;R ",Data.indexOf("SU 2,"))>=0&&Data.indexOf(";RV",Data.indexOf("MR;R ",Data.indexOf("SU 2,")))>=0)
                {
                    Log.d("HEX","Reyes Complete ! " + Data.indexOf(";RV",Data.indexOf("MR;R ",Data.indexOf("SU 2,"))));
                    // The terminator must sit at position 10 or later in the whole text; this
                    // tests the absolute index, not the length of the part.
                    if(Data.indexOf(";RV",Data.indexOf("MR;R ",Data.indexOf("SU 2,")) )  >= 10 )
                    {
                        // OL_DATA starts at the tag itself, so "MR;R " occupies 0 to 4 and the
                        // sphere begins at 5; it ends just before ";RV".
                        String OL_DATA = Data.substring(Data.indexOf("MR;R ", Data.indexOf("SU 2,")),
                                Data.indexOf(";RV", Data.indexOf("MR;R ", Data.indexOf("SU 2,"))));
                        Log.d("HEX","RightEye_DATA:"+ OL_DATA);

                        int firstComma = OL_DATA.indexOf(",",OL_DATA.indexOf("MR;R ")+0);
                        int secondComma = OL_DATA.indexOf(",", OL_DATA.indexOf(",", OL_DATA.indexOf("MR;R "))+ 1);
                        Log.d("HEX","1st :"+  firstComma);
                        Log.d("HEX","2st :"+  secondComma);

                        // firstComma ≥ 10 means at least five sphere characters, 5 to 9. With the
                        // first comma at 10, secondComma ≥ 17 needs at least six cylinder
                        // characters, 11 to 16. Shorter fields fail the whole parse without
                        // storing this eye.
                        if(firstComma >= 10 && secondComma >= 17)
                        {
                            Log.d("HEX","eyesDATA Complete ! ");
                            String LineL1 = OL_DATA.substring(OL_DATA.indexOf("MR;R ") + 5, OL_DATA.indexOf(",", OL_DATA.indexOf("MR;R ")));
                            Log.d("HEX", "R S=: " + LineL1);
                            R_SPH_AVG = LineL1;

                            LineL1 = OL_DATA.substring(OL_DATA.indexOf(",", OL_DATA.indexOf("MR;R ")) + 1, OL_DATA.indexOf(",", OL_DATA.indexOf(",", OL_DATA.indexOf("MR;R "))+ 1));
                            Log.d("HEX", "R C=: " + LineL1);
                            R_SYL_AVG = LineL1;

                            // The axis is everything after the second comma up to the end of the
                            // part, so any text between the axis and ";RV" becomes part of it.
                            LineL1 = OL_DATA.substring(OL_DATA.indexOf(",", OL_DATA.indexOf(",", OL_DATA.indexOf("MR;R "))+ 1)+ 1, OL_DATA.length());
                            Log.d("HEX", "R A=: " + LineL1);
                            R_AXIS_AVG = LineL1;

                            // The left part repeats the right steps with "ML;R " and its own
                            // ";RV", also searched after "SU 2,".
                            if(Data.indexOf("ML;R ",Data.indexOf("SU 2,"))>=0&&Data.indexOf(";RV",Data.indexOf("ML;R ",Data.indexOf("SU 2,")))>=0)
                            {
                                Log.d("HEX","Leyes Complete ! " + Data.indexOf(";RV",Data.indexOf("ML;R ",Data.indexOf("SU 2,"))));
                                if(Data.indexOf(";RV",Data.indexOf("ML;R ",Data.indexOf("SU 2,"))) >= 10 )
                                {
                                    OL_DATA =Data.substring(Data.indexOf("ML;R ", Data.indexOf("SU 2,")),
                                            Data.indexOf(";RV", Data.indexOf("ML;R ", Data.indexOf("SU 2,"))));
                                    Log.d("HEX","LiftEye_DATA:"+ OL_DATA);
                                    firstComma = OL_DATA.indexOf(",", OL_DATA.indexOf("ML;R ") + 0);
                                    secondComma = OL_DATA.indexOf(",", OL_DATA.indexOf(",", OL_DATA.indexOf("ML;R "))+ 1);
                                    Log.d("HEX","1st :"+  firstComma);
                                    Log.d("HEX","2st :"+  secondComma);

                                    if(firstComma >= 10 && secondComma >= 17)
                                    {
                                        Log.d("HEX","eyesDATA Complete ! ");
                                        LineL1 = OL_DATA.substring(OL_DATA.indexOf("ML;R ") + 5, OL_DATA.indexOf(",", OL_DATA.indexOf("ML;R ")));
                                        Log.d("HEX", "L S=: " + LineL1);
                                        L_SPH_AVG = LineL1;

                                        LineL1 = OL_DATA.substring(OL_DATA.indexOf(",", OL_DATA.indexOf("ML;R ")) + 1, OL_DATA.indexOf(",", OL_DATA.indexOf(",", OL_DATA.indexOf("ML;R ")) + 1));
                                        Log.d("HEX", "L C=: " + LineL1);
                                        L_SYL_AVG = LineL1;

                                        LineL1 = OL_DATA.substring(OL_DATA.indexOf(",", OL_DATA.indexOf(",", OL_DATA.indexOf("ML;R ")) + 1) + 1, OL_DATA.length());
                                        Log.d("HEX", "L A=: " + LineL1);
                                        L_AXIS_AVG = LineL1;

                                        // True after both eyes passed the comma checks; PD and SE
                                        // are not part of this layout and stay unchanged.
                                        return true;
                                    }else {
                                        return false;
                                    }
                                }else {
                                    return false;
                                }
                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }catch (Exception e){
            // Reached when a tag or comma search fails in a way the position checks did not catch.
            Log.e("REFRACTOR","ParseData Error");
            return false;
        }
    }

    /**
     * Follows the same layout and flow as Parse_FA_6500_Data, except that the two-eye path finds
     * the axis by "A=" without the trailing space and still starts the value three past it,
     * skipping the character after "=". The only-left path keeps the "A= " label with the space.
     */
    boolean Parse_ARK_7800AB_Data(String Data){
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            if (Data.indexOf("R:") != -1 || Data.indexOf("L:") != -1) {
                if (Data.indexOf("R:") >= 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("S= ", Data.indexOf("R:")) > 0) {
                        if (Data.indexOf("C= ", Data.indexOf("R:")) > 0) {
                            String OL_DATA = Data.substring(Data.indexOf("S= ") + 3, Data.indexOf("C= ", Data.indexOf("R:")) - 1);
                            Log.d("HEX", "S=: " + OL_DATA);
                            R_SPH_AVG = OL_DATA;
                            // The right axis label is "A=" searched from "R:"; the right axis must
                            // be preceded by a cylinder, whose value ends one before that label.
                            if (Data.indexOf("A=", Data.indexOf("R:")) > 0) {
                                OL_DATA = Data.substring(Data.indexOf("C= ") + 3, Data.indexOf("A=", Data.indexOf("R:")) - 1);
                                Log.d("HEX", "C=: " + OL_DATA);
                                R_SYL_AVG = OL_DATA;
                                if (Data.indexOf("L:", Data.indexOf("R:")) > 0) {
                                    // The right axis runs from three past the first "A=" to one
                                    // before "L:"; for "A= 90 L:" that is "90".
                                    OL_DATA = Data.substring(Data.indexOf("A=") + 3, Data.indexOf("L:", Data.indexOf("R:")) - 1);
                                    Log.d("HEX", "A=: " + OL_DATA);
                                    R_AXIS_AVG = OL_DATA;
                                } else {
                                    // Without "L:", the right axis runs to the end of the text.
                                    OL_DATA = Data.substring(Data.indexOf("A=") + 3, Data.length());
                                    Log.d("HEX", "A=: " + OL_DATA);
                                    R_AXIS_AVG = OL_DATA;
                                    return true;
                                }

                                if (Data.indexOf("S= ", Data.indexOf("L:")) > 0) {
                                    Log.d("HEX", "Leyes ");
                                    if (Data.indexOf("C= ", Data.indexOf("S= ", Data.indexOf("L:"))) > 0) {
                                        OL_DATA = Data.substring(Data.indexOf("S= ", Data.indexOf("L:")) + 3, Data.indexOf("C= ", Data.indexOf("L:")) - 1);
                                        Log.d("HEX", "S=: " + OL_DATA);
                                        L_SPH_AVG = OL_DATA;
                                        if (Data.indexOf("A=", Data.indexOf("L:")) > 0) {
                                            OL_DATA = Data.substring(Data.indexOf("C= ", Data.indexOf("L:")) + 3, Data.indexOf("A=", Data.indexOf("L:")) - 1);
                                            Log.d("HEX", "C=: " + OL_DATA);
                                            L_SYL_AVG = OL_DATA;
                                            // With "PD= " after "L:" the left axis ends one before
                                            // it and PD is the rest of the text, beginning with
                                            // the space after "=".
                                            if (Data.indexOf("PD= ", Data.indexOf("L:")) > 0) {
                                                OL_DATA = Data.substring(Data.indexOf("A=", Data.indexOf("L:")) + 3, Data.indexOf("PD= ", Data.indexOf("L:")) - 1);
                                                Log.d("HEX", "A=: " + OL_DATA);
                                                L_AXIS_AVG = OL_DATA;
                                                OL_DATA = Data.substring(Data.indexOf("PD= ", Data.indexOf("L:")) + 3, Data.length());
                                                Log.d("HEX", "PD=: " + OL_DATA);
                                                PD = OL_DATA;
                                                return true;
                                            } else {
                                                // Without PD the left axis runs to the end of the
                                                // text and PD keeps its earlier value.
                                                OL_DATA = Data.substring(Data.indexOf("A=", Data.indexOf("L:")) + 3, Data.length());
                                                Log.d("HEX", "A=: " + OL_DATA);
                                                L_AXIS_AVG = OL_DATA;
                                                Log.d("HEX", "NOT PD GET A=: " + OL_DATA);
                                                return true;
                                            }
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return false;
                                    }
                                } else {
                                    Log.d("HEX", "A=Err ");
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if (Data.indexOf("L:") >= 0) {
                    Log.d("HEX", "Only Leyes ");
                    if (Data.indexOf("S= ", Data.indexOf("L:")) > 0) {
                        if (Data.indexOf("C= ", Data.indexOf("L:")) > 0) {
                            String OL_DATA = Data.substring(Data.indexOf("S= ") + 3, Data.indexOf("C= ", Data.indexOf("L:")) - 1);
                            Log.d("HEX", "S=: " + OL_DATA);
                            L_SPH_AVG = OL_DATA;
                            if (Data.indexOf("A= ", Data.indexOf("L:")) > 0) {
                                OL_DATA = Data.substring(Data.indexOf("C= ") + 3, Data.indexOf("A= ", Data.indexOf("L:")) - 1);
                                Log.d("HEX", "C=: " + OL_DATA);
                                L_SYL_AVG = OL_DATA;
                                OL_DATA = Data.substring(Data.indexOf("A= ") + 3, Data.length());
                                Log.d("HEX", "A=: " + OL_DATA);
                                L_AXIS_AVG = OL_DATA;
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Index errors from missing or misordered labels end here as false.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one averaged pressure value per eye from text that carries the model marker, "L", "R"
     * and "AV". The left value runs from two past the first "AV" after the first "L" to three
     * characters before the first "R" after the marker; the right value is the nine characters
     * after the first "AV" following the first "R" in the text. Returns true once both are stored.
     */
    boolean Parse_NT_510_Data(String Data) {
        try {
            Log.d("TONOMETOR","LENGTH "+Data.length());
            if(Data.indexOf("IDNIDEK/NT-510")!=-1&&Data.indexOf("L")!=-1&&Data.indexOf("R")!=-1&&Data.indexOf("AV")!=-1)
            {
                if(Data.indexOf("L")>=0)
                {
                    Log.d("TONOMETOR","PRS_AVG ");
                    // Both eye letters must appear after the model marker; they are single capital
                    // letters, so any capital L or R in that region matches.
                    if(Data.indexOf("R", Data.indexOf("IDNIDEK"))>0)
                    {
                        Log.d("TONOMETOR","IDNIDEK->R ");
                        if(Data.indexOf("L",Data.indexOf("IDNIDEK"))>0)
                        {

                            Log.d("TONOMETOR","IDNIDEK->L ");
                            // The left block must come before the right one: with the left "AV" at
                            // 20 and the right "R" at 30, the left value is characters 22 to 26.
                            // If the "R" preceded the left "AV", the end would fall below the
                            // start, substring would throw and the call would return false.
                            String OL_DATA = Data.substring(Data.indexOf("AV", Data.indexOf("L"))+2,
                                    Data.indexOf("R", Data.indexOf("IDNIDEK"))-3);

                            L_PRS_AVG = OL_DATA;
                            Log.d("TONOMETOR","L_PRS_AVG "+L_PRS_AVG);
                            // The right value is a fixed nine-character window, whitespace
                            // included: with its "AV" at 40 it is characters 42 to 50, and text
                            // shorter than that window throws.
                            OL_DATA = Data.substring(Data.indexOf("AV", Data.indexOf("R"))+2,
                                    Data.indexOf("AV", Data.indexOf("R"))+2+9);
                            R_PRS_AVG = OL_DATA;
                            Log.d("TONOMETOR","R_PRS_AVG "+R_PRS_AVG);

                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        } catch (Exception e) {
            // Reached when a window runs past the end of the text or the blocks are in the wrong
            // order; only the left value may have been written.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one pressure value per eye from text carrying the model marker and the markers " R  "
     * and " L  ", a letter framed by one space before and two after. Each value is the five
     * characters after its marker, searched from the model marker, so with " R  " at 30 the right
     * value is characters 34 to 38.
     */
    boolean Parse_CT_80_Data(String Data) {
        try {
            Log.d("TONOMETOR","LENGTH "+Data.length());
            // The spaces around each letter keep capital letters inside other words, which lack
            // those spaces, from matching.
            if(Data.indexOf("CT-80")!=-1&&Data.indexOf(" L  ")!=-1&&Data.indexOf(" R  ")!=-1)
            {
                if(Data.indexOf(" L  ")>=0)
                {
                    Log.d("TONOMETOR","PRS_AVG ");
                    if(Data.indexOf(" R  ", Data.indexOf("CT-80"))>0)
                    {
                        Log.d("TONOMETOR","CT-800->R ");
                        if(Data.indexOf(" L  ",Data.indexOf("CT-80"))>0)
                        {

                            Log.d("TONOMETOR","CT-800->L ");
                            // The five-character window includes any spaces or unit characters
                            // that fall inside it; no cleaning is applied.
                            String OL_DATA = Data.substring(Data.indexOf(" R  ", Data.indexOf("CT-80"))+4,
                                    Data.indexOf(" R  ", Data.indexOf("CT-80"))+4+5);

                            R_PRS_AVG = OL_DATA;
                            Log.d("TONOMETOR","R_PRS_AVG "+R_PRS_AVG);
                            OL_DATA = Data.substring(Data.indexOf(" L  ", Data.indexOf("CT-80"))+4,
                                    Data.indexOf(" L  ", Data.indexOf("CT-80"))+4+5);
                            L_PRS_AVG = OL_DATA;
                            Log.d("TONOMETOR","L_PRS_AVG "+L_PRS_AVG);


                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        } catch (Exception e) {
            // A marker found too close to the end of the text makes its window overrun and ends
            // here as false.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads one pressure value per eye from text carrying the model marker, "L", "R" and "AVG".
     * The left value is the six characters after the first "AVG" that follows the first "L" in the
     * text. The right value runs from three past the first "AVG" after the first "R" up to the
     * first "L" after the model marker, so the right block must come first.
     */
    boolean Parse_CT_800_Data(String Data){
        try {
            Log.d("TONOMETOR","LENGTH "+Data.length());
            if(Data.indexOf("CT-800")!=-1&&Data.indexOf("L")!=-1&&Data.indexOf("R")!=-1&&Data.indexOf("AVG")!=-1)
            {
                if(Data.indexOf("L")>=0)
                {
                    Log.d("TONOMETOR","PRS_AVG ");
                    if(Data.indexOf("R", Data.indexOf("CT-800"))>0)
                    {
                        Log.d("TONOMETOR","CT-800->R ");
                        if(Data.indexOf("L",Data.indexOf("CT-800"))>0)
                        {

                            Log.d("TONOMETOR","CT-800->L ");
                            // With that "AVG" at 50 the left value is characters 53 to 58.
                            String OL_DATA = Data.substring(Data.indexOf("AVG", Data.indexOf("L"))+3,
                                    Data.indexOf("AVG", Data.indexOf("L"))+3+6);
                            L_PRS_AVG = OL_DATA;
                            Log.d("TONOMETOR","L_PRS_AVG "+L_PRS_AVG);
                            // If the left "L" came before the right "AVG", the end would precede
                            // the start and substring would throw, giving false after the left
                            // value was already stored.
                            OL_DATA = Data.substring(Data.indexOf("AVG", Data.indexOf("R"))+3,
                                    Data.indexOf("L", Data.indexOf("CT-800")));
                            R_PRS_AVG = OL_DATA;
                            Log.d("TONOMETOR","R_PRS_AVG "+R_PRS_AVG);


                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        } catch (Exception e) {
            // Reached on any index error in the two windows.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }


    /**
     * Reads four readings per eye from a record after the model marker: left readings each start
     * with "OL", then right readings each start with "OR", then a "PD" part. Each reading, after
     * StringFilter and space removal, must hold at least 15 characters, read as sphere 0–5,
     * cylinder 6–11 and axis 12–14. Piece 0 goes to the _AVG fields and pieces 1 to 3 to _3, _2
     * and _1; at least four pieces per eye are required, and any short piece makes the call false.
     */
    boolean Parse_ARK_1_DataBack(String Data) {  // 多次测量
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // The model marker is matched by its prefix, so any model suffix after it is accepted.
            if (Data.indexOf("IDNIDEK/ARK-") != -1 && Data.indexOf("OL") != -1 && Data.indexOf("OR") != -1) {
                if (Data.indexOf("OL") >= 0) {
                    Log.d("HEX", "Leyes ");
                    if (Data.indexOf("OR", Data.indexOf("IDNIDEK/ARK-")) > 0) {
                        if (Data.indexOf("OL", Data.indexOf("IDNIDEK/ARK-")) > 0) {
                            // The left span starts two past the first "OL" after the marker,
                            // dropping that tag, and ends at the first "OR"; splitting it on "OL"
                            // then gives one piece per reading, so "OL a OL b OL c OL d OR..."
                            // gives pieces a, b, c and d.
                            String OL_Data = Data.substring(Data.indexOf("OL", Data.indexOf("IDNIDEK")) + 2,
                                    Data.indexOf("OR", Data.indexOf("IDNIDEK")));
                            String[] OL_StrArray = OL_Data.split("OL");
                            // Fewer than four pieces fails before any left field is written; more
                            // than four are iterated, but pieces after the fourth are only logged.
                            if (OL_StrArray.length >= 4) {
                                for (int i = 0; i < OL_StrArray.length; i++) {
                                    Log.d("HEX", " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                    if (i == 0) {
                                        // Cleaning before measuring turns control characters into
                                        // spaces that are then removed, so "+00.50 -01.25 175\r"
                                        // becomes "+00.50-01.25175", 15 characters, which splits
                                        // into "+00.50", "-01.25" and "175".
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    }
                                    if (i == 1) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                    }
                                    if (i == 2) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                    }
                                    if (i == 3) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                    }
                                }
                                // The right span ends at the first "PD" after the marker, so a
                                // record without a PD part fails here after the left fields were
                                // already written.
                                if (Data.indexOf("PD", Data.indexOf("IDNIDEK")) > 0) {
                                    String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("IDNIDEK")) + 2,
                                            Data.indexOf("PD", Data.indexOf("IDNIDEK")));
                                    // The right pieces follow the same 15-character rule and slot
                                    // mapping as the left ones.
                                    String[] OR_StrArray = OR_Data.split("OR");
                                    if (OR_StrArray.length >= 4) {
                                        for (int i = 0; i < OR_StrArray.length; i++) {
                                            Log.d("HEX", " " + StringFilter(OR_StrArray[i]).replaceAll(" ", ""));
                                            if (i == 0) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                            }
                                            if (i == 1) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                            }
                                            if (i == 2) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                            }
                                            if (i == 3) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                            }
                                        }
                                        // PD is the two characters directly after "PD", so "PD63"
                                        // gives "63".
                                        String PD_Data = Data.substring(Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2,
                                                Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2 + 2);
                                        Log.d("HEX", "PD: " + PD_Data);
                                        PD = PD_Data;
                                        return true;
                                    } else
                                        return false;
                                } else
                                    return false;
                            } else
                                return false;
                        } else
                            return false;
                    } else
                        return false;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            // Reached when the right span has its end before its start or the PD window overruns
            // the text.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Variant of Parse_ARK_1_DataBack with the same spans, piece layout and slot mapping, but no
     * minimum piece count and no logging. With one piece per eye only the _AVG fields are written,
     * and the _1 to _3 fields keep values from earlier parses.
     */
    boolean Parse_ARK_1_Data(String Data) {  //只传一组型
        try {
            if (Data.indexOf("IDNIDEK/ARK-") != -1 && Data.indexOf("OL") != -1 && Data.indexOf("OR") != -1) {
                if (Data.indexOf("OL") >= 0) {
                    if (Data.indexOf("OR", Data.indexOf("IDNIDEK/ARK-")) > 0) {
                        if (Data.indexOf("OL", Data.indexOf("IDNIDEK/ARK-")) > 0) {
                            String OL_Data = Data.substring(Data.indexOf("OL", Data.indexOf("IDNIDEK")) + 2,
                                    Data.indexOf("OR", Data.indexOf("IDNIDEK")));
                            String[] OL_StrArray = OL_Data.split("OL");
                            // Pieces past the fourth are ignored, and fewer than four simply skip
                            // the later slots without failing.
                            for (int i = 0; i < OL_StrArray.length; i++) {
                                if (i == 0) {
                                    // Each present piece still needs 15 cleaned characters; one
                                    // short piece returns false with earlier pieces already
                                    // stored.
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                        return false;
                                    }
                                    L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                    L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                    L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                }
                                if (i == 1) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                        return false;
                                    }
                                    L_SPH_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                    L_SYL_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                    L_AXIS_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                }
                                if (i == 2) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                        return false;
                                    }
                                    L_SPH_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                    L_SYL_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                    L_AXIS_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                }
                                if (i == 3) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                        return false;
                                    }
                                    L_SPH_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                    L_SYL_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                    L_AXIS_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                }
                            }
                            // Without a "PD" after the marker the right eye is not read at all and
                            // the call fails, leaving the new left values in place.
                            if (Data.indexOf("PD", Data.indexOf("IDNIDEK")) > 0) {
                                String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("IDNIDEK")) + 2,
                                        Data.indexOf("PD", Data.indexOf("IDNIDEK")));
                                String[] OR_StrArray = OR_Data.split("OR");
                                for (int i = 0; i < OR_StrArray.length; i++) {
                                    if (i == 0) {
                                        if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        R_SPH_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        R_SYL_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        R_AXIS_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                    }
                                    if (i == 1) {
                                        if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        R_SPH_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        R_SYL_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        R_AXIS_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                    }
                                    if (i == 2) {
                                        if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        R_SPH_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        R_SYL_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        R_AXIS_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                    }
                                    if (i == 3) {
                                        if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        R_SPH_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        R_SYL_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        R_AXIS_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                    }
                                }
                                // PD is again the two characters right after "PD".
                                String PD_Data = Data.substring(Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2,
                                        Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2 + 2);
                                PD = PD_Data;
                                return true;
                            } else
                                return false;
                        } else
                            return false;
                    } else
                        return false;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            // Index errors in the spans or the PD window end here as false.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }


    /**
     * Reads the same piece layout and slot mapping as Parse_ARK_1_DataBack for text that may
     * contain more than one record marker. strline keeps only the text before the last marker,
     * while the spans are still searched from the first marker, so with two records the first one
     * is read.
     */
    boolean Parse_AR_1_Data(String Data) {
        String strline = Data;
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            //只取最后一个 IDNIDEK/AR-1 之前的数据
            if (Data.lastIndexOf("IDNIDEK/AR-1") > Data.indexOf("IDNIDEK/AR-1")) {
                strline = Data.substring(0, Data.lastIndexOf("IDNIDEK/AR-1"));
            }
            // Every later search uses strline, so when two or more markers exist the text from the
            // last marker onwards is never read.
            if (strline.indexOf("IDNIDEK/AR-1") != -1 && strline.indexOf("OL") != -1 && strline.indexOf("OR") != -1) {
                if (strline.indexOf("OL") >= 0) {
                    Log.d("HEX", "Leyes ");
                    if (strline.indexOf("OR", strline.indexOf("IDNIDEK")) > 0) {
                        if (strline.indexOf("OL", strline.indexOf("IDNIDEK")) > 0) {
                            String OL_Data = strline.substring(strline.indexOf("OL", strline.indexOf("IDNIDEK")) + 2,
                                    strline.indexOf("OR", strline.indexOf("IDNIDEK")));
                            String[] OL_StrArray = OL_Data.split("OL");
                            // At least four left pieces, each of at least 15 cleaned characters,
                            // are required, as for the right pieces below.
                            if (OL_StrArray.length >= 4) {
                                for (int i = 0; i < OL_StrArray.length; i++) {
                                    Log.d("HEX", " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                    if (i == 0) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    }
                                    if (i == 1) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                    }
                                    if (i == 2) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                    }
                                    if (i == 3) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                    }
                                }
                                // The right span ends at the first "PD" after the first marker
                                // within strline, and PD is the two characters after it.
                                if (strline.indexOf("PD", strline.indexOf("IDNIDEK")) > 0) {
                                    String OR_Data = strline.substring(strline.indexOf("OR", strline.indexOf("IDNIDEK")) + 2,
                                            strline.indexOf("PD", strline.indexOf("IDNIDEK")));
                                    String[] OR_StrArray = OR_Data.split("OR");
                                    if (OR_StrArray.length >= 4) {
                                        for (int i = 0; i < OR_StrArray.length; i++) {
                                            Log.d("HEX", " " + StringFilter(OR_StrArray[i]).replaceAll(" ", ""));
                                            if (i == 0) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                            }
                                            if (i == 1) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                            }
                                            if (i == 2) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                            }
                                            if (i == 3) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                            }
                                        }
                                        String PD_Data = strline.substring(strline.indexOf("PD", strline.indexOf("IDNIDEK")) + 2,
                                                strline.indexOf("PD", strline.indexOf("IDNIDEK")) + 2 + 2);
                                        Log.d("HEX", "PD: " + PD_Data);
                                        PD = PD_Data;
                                        return true;
                                    } else
                                        return false;
                                } else
                                    return false;
                            } else
                                return false;
                        } else
                            return false;
                    } else
                        return false;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            // Reached on any index error while reading strline.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads the same left and right pieces as Parse_ARK_1_DataBack, but with a shorter marker
     * prefix that the markers tested by Parse_ARK_1_Data and Parse_AR_1_Data also begin with, so
     * it accepts their records too. When no "PD" follows the marker, the right span ends at "DKM"
     * instead and PD is set to an empty string.
     */
    boolean Parse_AR_310A_Data(String Data) {
        try {
            Log.d("HEX", "AR_310A LENGTH " + Data.length());
            if (Data.indexOf("IDNIDEK/AR") != -1 && Data.indexOf("OL") != -1 && Data.indexOf("OR") != -1) {
                if (Data.indexOf("OL") >= 0) {
                    Log.d("HEX", "Leyes ");
                    if (Data.indexOf("OR", Data.indexOf("IDNIDEK")) > 0) {
                        if (Data.indexOf("OL", Data.indexOf("IDNIDEK")) > 0) {
                            // The left span runs from the first "OL" after the marker to the first
                            // "OR" after the marker, so the right readings must follow the left
                            // ones.
                            String OL_Data = Data.substring(Data.indexOf("OL", Data.indexOf("IDNIDEK")) + 2,
                                    Data.indexOf("OR", Data.indexOf("IDNIDEK")));
                            String[] OL_StrArray = OL_Data.split("OL");
                            if (OL_StrArray.length >= 4) {
                                for (int i = 0; i < OL_StrArray.length; i++) {
                                    Log.d("HEX", " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                    if (i == 0) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    }
                                    if (i == 1) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                    }
                                    if (i == 2) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                    }
                                    if (i == 3) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                    }
                                }
                                // With PD present, the right span runs from the first "OR" to
                                // "PD", and PD is the two characters after that label.
                                if (Data.indexOf("PD", Data.indexOf("IDNIDEK")) > 0) {
                                    Log.d("HEX", "Data.indexOf(\"PD\", Data.indexOf(\"IDNIDEK\")");
                                    String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("IDNIDEK")) + 2,
                                            Data.indexOf("PD", Data.indexOf("IDNIDEK")));
                                    String[] OR_StrArray = OR_Data.split("OR");
                                    if (OR_StrArray.length >= 4) {
                                        for (int i = 0; i < OR_StrArray.length; i++) {
                                            Log.d("HEX", " " + StringFilter(OR_StrArray[i]).replaceAll(" ", ""));
                                            if (i == 0) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                            }
                                            if (i == 1) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                            }
                                            if (i == 2) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                            }
                                            if (i == 3) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                            }
                                        }
                                        String PD_Data = Data.substring(Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2,
                                                Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2 + 2);
                                        Log.d("HEX", "PD: " + PD_Data);
                                        PD = PD_Data;
                                        return true;
                                    } else
                                        return false;
                                } else {
                                    Log.d("HEX", "Data.indexOf NOT PD2");
                                    // Without PD the right span ends at "DKM"; if that is missing
                                    // too the call returns false after the left fields were
                                    // written.
                                    if (Data.indexOf("DKM", Data.indexOf("IDNIDEK")) > 0) {
                                        Log.d("HEX", "Data.indexOf DKM");
                                        String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("IDNIDEK")) + 2,
                                                Data.indexOf("DKM", Data.indexOf("IDNIDEK")));
                                        String[] OR_StrArray = OR_Data.split("OR");
                                        // The right pieces in this branch use the same four-piece
                                        // minimum, 15-character rule and slot mapping.
                                        if (OR_StrArray.length >= 4) {
                                            for (int i = 0; i < OR_StrArray.length; i++) {
                                                Log.d("HEX", " " + StringFilter(OR_StrArray[i]).replaceAll(" ", ""));
                                                if (i == 0) {
                                                    if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                        return false;
                                                    }
                                                    R_SPH_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                    R_SYL_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                    R_AXIS_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                    Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                                }
                                                if (i == 1) {
                                                    if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                        return false;
                                                    }
                                                    R_SPH_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                    R_SYL_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                    R_AXIS_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                    Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                                }
                                                if (i == 2) {
                                                    if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                        return false;
                                                    }
                                                    R_SPH_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                    R_SYL_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                    R_AXIS_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                    Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                                }
                                                if (i == 3) {
                                                    if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                        return false;
                                                    }
                                                    R_SPH_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                    R_SYL_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                    R_AXIS_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                    Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                                }
                                            }
                                            // Clears any earlier PD, so a record without PD does
                                            // not report a value left over from a previous parse.
                                            PD = "";
                                            return true;
                                        } else
                                            return false;
                                    } else
                                        return false;
                                }
                            } else
                                return false;
                        } else
                            return false;
                    } else
                        return false;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            // Reached on any index error in either branch.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Replaces every ASCII control character, those below 0x20, and DEL, 0x7F, with a space,
     * keeping the length unchanged; null or empty input gives "". Callers then strip spaces, so
     * "\r\n-1.25" becomes "  -1.25" here and "-1.25" afterwards. Keeping the length lets the
     * parsers that find an index in the filtered text use it on the unfiltered text.
     */
    public static String StringFilter(String str) {
        if (str == null || str.length() <= 0) {
            return "";
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < 0x20 || chars[i] == 0x7F)
                chars[i] = 0x20;
        }
        return new String(chars);
    }

    /**
     * Reads the same piece layout as Parse_ARK_1_DataBack, but fills the slots in text order:
     * pieces 0, 1 and 2 go to _1, _2 and _3 and piece 3 to the _AVG fields. The right span is
     * located from the first "OR" after the first left tag, so any "OR" before that tag is
     * ignored. At least four pieces of 15 cleaned characters are needed per eye.
     */
    boolean Parse_TONOREF_II_Data(String Data) {
        try {
            Log.d("HEX", "TONOREF-II LENGTH " + Data.length());
            if (Data.indexOf("IDNIDEK/TONOREF") != -1 && Data.indexOf("OL") != -1 && Data.indexOf("OR") != -1) {
                if (Data.indexOf("OL") >= 0) {
                    Log.d("HEX", "Leyes ");
                    // The right tag must follow the first left tag; that same position is the
                    // search start for the right span below.
                    if (Data.indexOf("OR", Data.indexOf("OL", Data.indexOf("IDNIDEK"))) > 0) {
                        if (Data.indexOf("OL", Data.indexOf("IDNIDEK")) > 0) {
                            String OL_Data = Data.substring(Data.indexOf("OL", Data.indexOf("IDNIDEK")) + 2,
                                    Data.indexOf("OR", Data.indexOf("OL", Data.indexOf("IDNIDEK"))));
                            String[] OL_StrArray = OL_Data.split("OL");
                            if (OL_StrArray.length >= 4) {
                                for (int i = 0; i < OL_StrArray.length; i++) {
                                    Log.d("HEX", " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                    if (i == 0) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_1 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                    }
                                    if (i == 1) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_2 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                    }
                                    if (i == 2) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_3 = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                    }
                                    if (i == 3) {
                                        if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                            return false;
                                        }
                                        L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                        L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                        L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                        Log.d("HEX", "R_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    }
                                }
                                // The right span runs from that "OR" to the first "PD" after the
                                // marker, so a record without PD fails after the left fields were
                                // stored.
                                if (Data.indexOf("PD", Data.indexOf("IDNIDEK")) > 0) {
                                    String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("OL", Data.indexOf("IDNIDEK"))) + 2,
                                            Data.indexOf("PD", Data.indexOf("IDNIDEK")));
                                    String[] OR_StrArray = OR_Data.split("OR");
                                    if (OR_StrArray.length >= 4) {
                                        for (int i = 0; i < OR_StrArray.length; i++) {
                                            Log.d("HEX", " " + StringFilter(OR_StrArray[i]).replaceAll(" ", ""));
                                            if (i == 0) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_1 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                            }
                                            if (i == 1) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_2 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                            }
                                            if (i == 2) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_3 = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                            }
                                            if (i == 3) {
                                                if (StringFilter(OR_StrArray[i]).replaceAll(" ", "").length() < 15) {
                                                    return false;
                                                }
                                                R_SPH_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(0, 6);
                                                R_SYL_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(6, 12);
                                                R_AXIS_AVG = StringFilter(OR_StrArray[i]).replaceAll(" ", "").substring(12, 15);
                                                Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                            }
                                        }
                                        // PD is the two characters right after "PD".
                                        String PD_Data = Data.substring(Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2,
                                                Data.indexOf("PD", Data.indexOf("IDNIDEK")) + 2 + 2);
                                        Log.d("HEX", "PD: " + PD_Data);
                                        PD = PD_Data;
                                        return true;
                                    } else
                                        return false;
                                } else
                                    return false;
                            } else
                                return false;
                        } else
                            return false;
                    } else
                        return false;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            // Reached on any index error in the spans or PD window.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads right and left lines following "ES-R-R " and "ES-R-L " tags after an "S " marker. A
     * line of exactly 14 space-separated tokens is taken as keratometry and read from tokens 3, 5,
     * 6 and 8; a right line of four or more tokens, other than 14, is read as sphere, cylinder,
     * axis and PD. The right line ends at the left tag, and the left line at the next capital E
     * after the left tag's seven characters.
     */
    boolean Parse_RMK800_700_Data(String Data) {
        // Logs the PD left by an earlier parse, before this call can change it.
        Log.e("dev","瞳距PD==="+PD);
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // The single letters S and E are checked only for presence; the two tags are what the
            // later searches anchor on.
            if (Data.indexOf("S") != -1 && Data.indexOf("E") != -1 && Data.indexOf("ES-R-R") != -1 && Data.indexOf("ES-R-L") != -1) {
                if (Data.indexOf("ES-R-R ") >= 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("ES-R-R ",Data.indexOf("S "))>0&&Data.indexOf("ES-R-L ",Data.indexOf("S "))>0)
                    {
                        // OL_Data and OL_Data2 hold the same right line; OL_Data3 is the left
                        // line, which ends at the first E after the tag, so it must contain no
                        // capital E of its own.
                        String OL_Data = Data.substring(Data.indexOf("ES-R-R ", Data.indexOf("S "))+7,
                                Data.indexOf("ES-R-L ", Data.indexOf("S ")));
                        String OL_Data2 = Data.substring(Data.indexOf("ES-R-R ", Data.indexOf("S "))+7,
                                Data.indexOf("ES-R-L ", Data.indexOf("S ")));
                        String OL_Data3 = Data.substring(Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7,
                                Data.indexOf("E", Data.indexOf("ES-R-L ") + 7));


                        // Each replaceAll pass turns pairs of spaces into one, so a run of two
                        // becomes one but a run of three becomes two and splits into an empty
                        // token. "-1.25  -0.50  180  64" gives the four tokens "-1.25", "-0.50",
                        // "180" and "64".
                        OL_Data2 = OL_Data2.replaceAll("  "," ");

                        String[] str2 = OL_Data2.split(" ");
                        String[] str3 = OL_Data3.replaceAll("  "," ").split(" ");
                        String[] OL_StrArray = OL_Data.replaceAll("  "," ").split(" ");

                        //14 段时为角膜曲率数据
                        if(str2.length == 14){
                            // Tokens 3, 5, 6 and 8 supply D1, A1, D2 and A2 for the right eye; the
                            // other tokens of the line are not stored.
                            KRT_D1R = StringFilter(str2[3]).replaceAll(" ", "");
                            KRT_A1R = StringFilter(str2[5]).replaceAll(" ", "");
                            KRT_D2R = StringFilter(str2[6]).replaceAll(" ", "");
                            KRT_A2R = StringFilter(str2[8]).replaceAll(" ", "");
                        }

                        // A 14-token left line stores left keratometry and ends the call with true
                        // at once, after right keratometry if that line had 14 tokens too, without
                        // reading refraction.
                        if(str3.length == 14){

                            KRT_D1L = StringFilter(str3[3]).replaceAll(" ", "");
                            KRT_A1L = StringFilter(str3[5]).replaceAll(" ", "");
                            KRT_D2L = StringFilter(str3[6]).replaceAll(" ", "");
                            KRT_A2L = StringFilter(str3[8]).replaceAll(" ", "");
                            return true;
                        }

                        // Refraction is read only when the right line has at least 4 elements and
                        // not exactly 14. Otherwise the else branch returns true only for the
                        // 14-element keratometry line; a shorter line stored nothing and fails.
                        if(OL_StrArray.length >= 4 && OL_StrArray.length != 14)
                        {
                            for (int i = 0; i < OL_StrArray.length; i++) {
                                Log.d("HEX", " " + i + " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                if (i == 0) {
                                    // Sphere, cylinder and axis need at least three cleaned
                                    // characters and PD at least two; one shorter token fails the
                                    // call with earlier tokens already stored, and tokens after
                                    // index 3 are ignored.
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 1) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 2) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 3) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                        return false;
                                    }
                                      PD = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                            }
                            Log.d("HEX", "Reyes: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);

                            // The left line is cut again here from the first left tag after the
                            // right tag, the same span as OL_Data3.
                            if (Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) > 0) {
                                Log.d("HEX", "Leyes Here " + (Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7) + " : " + (Data.indexOf("E",  Data.indexOf("ES-R-L ") + 7)));
                                OL_Data = Data.substring(Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7,
                                        Data.indexOf("E", Data.indexOf("ES-R-L ") + 7));
                                Log.d("HEX", "Leyes2 ");
                                OL_StrArray = OL_Data.replaceAll("  ", " ").split(" ");
                                Log.d("HEX", "Length " + OL_StrArray.length);
                                // The left line needs four or more tokens and not exactly 14; its
                                // token 3 overwrites the right PD, so PD ends up holding the left
                                // line's value.
                                if (OL_StrArray.length >= 4&& OL_StrArray.length != 14) {
                                    for (int i = 0; i < OL_StrArray.length; i++) {
                                        Log.d("HEX", " " + i + " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                        if (i == 0) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                        if (i == 1) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                        if (i == 2) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }    if (i == 3) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                                return false;
                                            }
                                            PD = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                    }
                                    Log.d("HEX", "Leyes: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    Log.d("HEX", "PD: " + PD);
                                     return true;
                                }
                            }
                            // Reached when the left line has fewer than four tokens, after the
                            // right refraction and right PD were stored.
                            return false;
                        }else{
                            return OL_StrArray.length == 14;
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }catch (Exception e){
            // Reached when a tag or the closing E is missing and a substring index becomes
            // invalid.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Deletes every run of characters other than digits, '+', '-' and '.', then trims. "-1.25D"
     * becomes "-1.25", "62.5 mm" becomes "62.5", and a value made only of letters becomes "";
     * signs and dots anywhere survive, so "A-1.0B+2" becomes "-1.0+2".
     */
    public String filterDataWeiQing(String data) {
        Pattern pattern;
        String telRegex = "[^-+\\d.]+";//只允许数字，正负号，小数点
        pattern = Pattern.compile(telRegex);
        Matcher matcher = pattern.matcher(data);
        data = matcher.replaceAll("").trim();

        return data;
    }

    /**
     * Reads a JSON object whose "data" member holds per-eye strings keyed DS_, DC_, Axis_, SE_, L_
     * and V_, with _OD going to the right fields and _OS to the left, plus Pupil_Distance. Each
     * value is cleaned with StringFilter and filterDataWeiQing before it is stored, and each
     * vision field joins two keys, so L_OD "4.8" and V_OD "0.6" give "4.8( 0.6)". A missing key or
     * malformed JSON throws, is logged with the exception and gives false.
     */
    boolean Parse_WQJSON_Data(String STR) {
        Log.e("EYEHEX","Parse_WQ JSON Data："+STR);
        try {
            // A null STR throws here and is reported as false; the log call above it only
            // concatenates and does not throw.
            JSONObject json = new JSONObject(STR.toString());
            JSONObject data =json.getJSONObject("data");
            R_SPH_AVG =data.getString("DS_OD");
            // Space removal runs before the numeric filter: "-1.25 D" becomes "-1.25D" and then
            // "-1.25".
            R_SPH_AVG = StringFilter(R_SPH_AVG).replaceAll(" ","");
            R_SPH_AVG = filterDataWeiQing(R_SPH_AVG);
            if (R_SPH_AVG.indexOf("≥") != -1) {
                R_SPH_AVG = R_SPH_AVG.replaceAll("≥", "");
            }

            R_SYL_AVG =data.getString("DC_OD");
            R_SYL_AVG = StringFilter(R_SYL_AVG).replaceAll(" ","");
            R_SYL_AVG =filterDataWeiQing(R_SYL_AVG);

            R_AXIS_AVG =data.getString("Axis_OD");
            // Axis text drops the two-character sequence in the pattern and any "@" before the
            // numeric filter, so "@ 90" becomes " 90" and then "90".
            R_AXIS_AVG = StringFilter(R_AXIS_AVG).replaceAll("\uffc2\uffb0","");
            R_AXIS_AVG = R_AXIS_AVG.replaceAll("@","");
            R_AXIS_AVG =filterDataWeiQing(R_AXIS_AVG);



            // The right SE goes through the same steps as the right sphere.
            R_S_E_AVG =data.getString("SE_OD");
            R_S_E_AVG = StringFilter(R_S_E_AVG).replaceAll(" ","");
            R_S_E_AVG = filterDataWeiQing(R_S_E_AVG);

            if (R_S_E_AVG.indexOf("≥") != -1) {
                R_S_E_AVG = R_S_E_AVG.replaceAll("≥", "");
            }
            /***
             * 右眼参考视力
             */
            Rightvision=StringFilter(data.getString("L_OD")).replaceAll(" ","")+"( "+StringFilter(data.getString("V_OD")).replaceAll(" ","")+")";
            /***
             * 瞳距
             */
            PD =data.getString("Pupil_Distance");
            // " mm" is removed together with its space, then the filter keeps digits, signs and
            // the dot: "62.5 mm" gives "62.5".
            PD = StringFilter(PD).replaceAll(" mm","");
            PD =filterDataWeiQing(PD);

            // The left-eye keys repeat the right-eye cleaning steps in the same order, so a
            // missing left key fails after all right-eye fields and PD were already updated.
            L_SPH_AVG =data.getString("DS_OS");

            L_SPH_AVG = StringFilter(L_SPH_AVG).replaceAll(" ","");
            L_SPH_AVG = filterDataWeiQing(L_SPH_AVG);
            if (L_SPH_AVG.indexOf("≥") != -1) {
                L_SPH_AVG = L_SPH_AVG.replaceAll("≥", "");
            }

            L_SYL_AVG =data.getString("DC_OS");
            L_SYL_AVG = StringFilter(L_SYL_AVG).replaceAll(" ","");
            L_SYL_AVG = filterDataWeiQing(L_SYL_AVG);

            L_AXIS_AVG =data.getString("Axis_OS");
            L_AXIS_AVG = StringFilter(L_AXIS_AVG).replaceAll("\uffc2\uffb0","");
            L_AXIS_AVG = L_AXIS_AVG.replaceAll("@","");
            L_AXIS_AVG = filterDataWeiQing(L_AXIS_AVG);

            L_S_E_AVG =data.getString("SE_OS");
            L_S_E_AVG = StringFilter(L_S_E_AVG).replaceAll(" ","");
            L_S_E_AVG = filterDataWeiQing(L_S_E_AVG);
            if (L_S_E_AVG.indexOf("≥") != -1) {
                L_S_E_AVG = L_S_E_AVG.replaceAll("≥", "");
            }
            /***
             * 左眼参考视力
             */
            Leftvision=StringFilter(data.getString("L_OS")).replaceAll(" ","")+"( "+StringFilter(data.getString("V_OS")).replaceAll(" ","")+")";
            // Reached only after every key was read, so a true result means all twelve fields were
            // written by this call.
            return true;
        } catch (Exception e) {
            // getString throws when a key is missing, and JSONObject throws on malformed text;
            // both are logged here with the exception.
            Log.e("EYEHEX","WEIQING ParseData Error "+e);
            return false;
        }

    }

    /**
     * Handles the same right and left lines as Parse_RMK800_700_Data, without the keratometry
     * case: the right line runs from "ES-R-R " to "ES-R-L ", the left line from the left tag to
     * the next capital E, double spaces are collapsed, and tokens 0 to 3 are read as sphere,
     * cylinder, axis and PD. Here the axis needs only two characters, and a left line with fewer
     * than four tokens returns false.
     */
    boolean Parse_RM9300_Data(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            if (Data.indexOf("S") != -1 && Data.indexOf("E") != -1 && Data.indexOf("ES-R-R") != -1 && Data.indexOf("ES-R-L") != -1) {
                if (Data.indexOf("ES-R-R ") >= 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("ES-R-R ",Data.indexOf("S ")) > 0 && Data.indexOf("ES-R-L ",Data.indexOf("S ")) > 0)
                    {
                        String OL_Data = Data.substring(Data.indexOf("ES-R-R ", Data.indexOf("S ")) + 7,
                                Data.indexOf("ES-R-L ", Data.indexOf("S ")));

                        // A right line "+0.50  -0.75  90  62" gives tokens "+0.50", "-0.75", "90"
                        // and "62", all long enough for this parser.
                        OL_Data = OL_Data.replaceAll("  "," ");
                        String[] OL_StrArray = OL_Data.split(" ");

                        if(OL_StrArray.length >= 4)
                        {
                            for (int i = 0; i < OL_StrArray.length; i++) {
                                Log.d("HEX", " " + i + " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                if (i == 0) {
                                    // Sphere and cylinder need three characters, axis and PD two;
                                    // a single-digit axis such as "5" fails the call.
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 1) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 2) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                        return false;
                                    }
                                    R_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }    if (i == 3) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                        return false;
                                    }
                                    // The right PD is stored here and then replaced by the left
                                    // line's token 3 below.
                                    PD = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                            }
                            Log.d("HEX", "Reyes: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);

                            if (Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) > 0) {
                                Log.d("HEX", "Leyes Here " + (Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7) + " : " + (Data.indexOf("E",  Data.indexOf("ES-R-L ") + 7)));
                                // The left line ends at the first capital E after the left tag's
                                // seven characters, so it must contain none of its own.
                                OL_Data = Data.substring(Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7,
                                        Data.indexOf("E", Data.indexOf("ES-R-L ") + 7));
                                Log.d("HEX", "Leyes2 ");
                                OL_StrArray = OL_Data.replaceAll("  ", " ").split(" ");
                                Log.d("HEX", "Length " + OL_StrArray.length);
                                if (OL_StrArray.length >= 4) {
                                    for (int i = 0; i < OL_StrArray.length; i++) {
                                        Log.d("HEX", " " + i + " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                        if (i == 0) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                        if (i == 1) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                        if (i == 2) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                                return false;
                                            }
                                            L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }    if (i == 3) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                                return false;
                                            }
                                            PD = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                    }
                                    Log.d("HEX", "Leyes: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    Log.d("HEX", "PD: " + PD);
                                     // True once both lines passed; the final PD is the left
                                     // line's value.
                                     return true;

                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }else{
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Reached when a tag or the closing E is missing.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Same as Parse_RM9300_Data except that the axis token must have at least three characters, so
     * "90" fails where "090" passes.
     */
    boolean Parse_RMK700_Data(String Data){
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            if (Data.indexOf("S") != -1 && Data.indexOf("E") != -1 && Data.indexOf("ES-R-R") != -1 && Data.indexOf("ES-R-L") != -1) {
                if (Data.indexOf("ES-R-R ") >= 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("ES-R-R ",Data.indexOf("S ")) > 0 && Data.indexOf("ES-R-L ",Data.indexOf("S ")) > 0)
                    {
                        String OL_Data = Data.substring(Data.indexOf("ES-R-R ", Data.indexOf("S ")) + 7,
                                Data.indexOf("ES-R-L ", Data.indexOf("S ")));


                        // One replaceAll pass collapses pairs of spaces, so runs of three or more
                        // still leave empty tokens that fail the length checks.
                        OL_Data = OL_Data.replaceAll("  "," ");
                        String[] OL_StrArray = OL_Data.split(" ");

                        if(OL_StrArray.length >= 4)
                        {
                            for (int i = 0; i < OL_StrArray.length; i++) {
                                Log.d("HEX", " " + i + " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                if (i == 0) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 1) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                                if (i == 2) {
                                    // The axis must be at least three characters long here, unlike
                                    // the two-character rule of Parse_RM9300_Data.
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                        return false;
                                    }
                                    R_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }    if (i == 3) {
                                    if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                        return false;
                                    }
                                    PD = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                }
                            }
                            Log.d("HEX", "Reyes: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);

                            if (Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) > 0) {
                                Log.d("HEX", "Leyes Here " + (Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7) + " : " + (Data.indexOf("E",  Data.indexOf("ES-R-L ") + 7)));
                                OL_Data = Data.substring(Data.indexOf("ES-R-L ", Data.indexOf("ES-R-R ")) + 7,
                                        Data.indexOf("E", Data.indexOf("ES-R-L ") + 7));
                                Log.d("HEX", "Leyes2 ");
                                // The left line uses the same collapse and the same length rules
                                // as the right one.
                                OL_StrArray = OL_Data.replaceAll("  ", " ").split(" ");
                                Log.d("HEX", "Length " + OL_StrArray.length);
                                if (OL_StrArray.length >= 4) {
                                    for (int i = 0; i < OL_StrArray.length; i++) {
                                        Log.d("HEX", " " + i + " " + StringFilter(OL_StrArray[i]).replaceAll(" ", ""));
                                        if (i == 0) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_SPH_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                        if (i == 1) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_SYL_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                        if (i == 2) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 3) {
                                                return false;
                                            }
                                            L_AXIS_AVG = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }    if (i == 3) {
                                            if (StringFilter(OL_StrArray[i]).replaceAll(" ", "").length() < 2) {
                                                return false;
                                            }
                                            // The left PD replaces the right one, so only the left
                                            // line's value remains.
                                            PD = StringFilter(OL_StrArray[i]).replaceAll(" ", "");
                                        }
                                    }
                                    Log.d("HEX", "Leyes: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    Log.d("HEX", "PD: " + PD);
                                    return true;
                                }else {
                                    return false;
                                }
                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }catch (Exception e){
            // Reached on an invalid substring index from a missing tag or closing E.
            Log.e("REFRACTOR","ParseData Error");
            return false;
        }
    }

    /**
     * Reads a printed table: after a header marker and a "[REF]" part, each eye has a "<R>" or
     * "<L>" header row, up to three fixed-width reading rows of 25 characters, and an AVG row; a
     * "PD:" line ending in "mm" follows the left table. Each row is read after its first four
     * characters, sphere 0–5, cylinder 9–13 and axis 17–19. All refraction fields and PD are
     * blanked before reading, so readings the table lacks stay empty.
     */
    boolean Parse_AR_800A_Data(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // All five markers must be present anywhere in the text before any field is touched.
            if (Data.indexOf("Justice") != -1 && Data.indexOf("<R>") != -1 && Data.indexOf("<L>") != -1 && Data.indexOf("AVG") != -1 && Data.indexOf("PD:") != -1) {
                if (Data.indexOf("<R>") >= 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("<R>",Data.indexOf("[REF]")) > 0) {

                        // Blanking here means a table with two rows leaves the third slot empty
                        // instead of an older value; a later failure leaves the fields blank or
                        // only partly filled.
                        R_SPH_1 = "";          R_SYL_1 = "";          R_AXIS_1 = "";
                        R_SPH_2 = "";          R_SYL_2 = "";          R_AXIS_2 = "";
                        R_SPH_3 = "";          R_SYL_3 = "";          R_AXIS_3 = "";
                        R_SPH_AVG = "";        R_SYL_AVG = "";        R_AXIS_AVG = "";
                        R_S_E_AVG = "";
                        L_SPH_1 = "";          L_SYL_1 = "";          L_AXIS_1 = "";
                        L_SPH_2 = "";          L_SYL_2 = "";          L_AXIS_2 = "";
                        L_SPH_3 = "";          L_SYL_3 = "";          L_AXIS_3 = "";
                        L_SPH_AVG = "";        L_SYL_AVG = "";        L_AXIS_AVG = "";
                        L_S_E_AVG = "";
                        PD = "";



                        // Requires a "<L>" after the first dashed line, which closes the right
                        // table.
                        if (Data.indexOf("<L>", Data.indexOf("     ------------------")) > 0) {

                            // The right row block starts 24 characters past the right header (20 +
                            // 4) and ends at the dashed line that follows it.
                            String OL_Data = Data.substring(Data.indexOf("<R>    SPH     CYL   AX",Data.indexOf("Justice"))+20+4,
                                    Data.indexOf("     ------------------", Data.indexOf("<R>    SPH     CYL   AX")));

                            //每行 25 个字符
                            Log.e("HEX","OL_DATA.length()"+OL_Data.length()/25);
                            // The row count is integer division: 80 characters give 3 rows and the
                            // 5 left over are ignored, while fewer than 25 characters give 0 rows
                            // and the call fails.
                            if(OL_Data.length()/25>=1)
                            {
                                for(int i=0;i<OL_Data.length()/25;i++)
                                {
                                    // Row i is characters i·25 + 4 to i·25 + 24 of the block, 21
                                    // characters, so row 1 is 29 to 49; rows after the third are
                                    // logged but not stored.
                                    Log.d("HEX", " " + i + " " + OL_Data.substring(i*25+4,i*25+25));
                                    if(i==0)
                                    {
                                        String OR_Line=OL_Data.substring(i*25+4,i*25+25);
                                        // Within a row the sphere is 0–5, the cylinder 9–13 and
                                        // the axis 17–19; the characters between these columns are
                                        // skipped.
                                        R_SPH_1 = OR_Line.substring(0,6);
                                        R_SYL_1 = OR_Line.substring(9, 14);
                                        R_AXIS_1 = OR_Line.substring(17, 20);
                                        Log.d("HEX", "R_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                    }
                                    if(i==1)
                                    {
                                        String OR_Line=OL_Data.substring(i*25+4,i*25+25);
                                        R_SPH_2 = OR_Line.substring(0,6);
                                        R_SYL_2 = OR_Line.substring(9, 14);
                                        R_AXIS_2 = OR_Line.substring(17, 20);
                                        Log.d("HEX", "R_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                    }
                                    if(i==2)
                                    {
                                        String OR_Line=OL_Data.substring(i*25+4,i*25+25);
                                        R_SPH_3 = OR_Line.substring(0,6);
                                        R_SYL_3 = OR_Line.substring(9, 14);
                                        R_AXIS_3 = OR_Line.substring(17, 20);
                                        Log.d("HEX", "R_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                    }
                                }

                                // The right AVG text starts four past "AVG " and ends at the left
                                // header; it is sliced with the same column offsets as a row.
                                String ORavg = Data.substring(Data.indexOf("AVG ", Data.indexOf("<R>    SPH     CYL   AX"))+4,
                                        Data.indexOf("<L>    SPH     CYL   AX", Data.indexOf("<R>    SPH     CYL   AX")));

                                R_SPH_AVG=ORavg.substring(0, 6);
                                R_SYL_AVG=ORavg.substring(9, 14);
                                R_AXIS_AVG=ORavg.substring(17, 20);
                                Log.d("HEX", "R_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);

                                // The left block is found after the right header and ends at the
                                // dashed line after the left header.
                                OL_Data = Data.substring(Data.indexOf("<L>    SPH     CYL   AX", Data.indexOf("<R>    SPH     CYL   AX"))+20+4,
                                        Data.indexOf("     ------------------", Data.indexOf("<L>    SPH     CYL   AX")));

                                Log.e("HEX", "OL_DATA.length()" + OL_Data.length() / 25);
                                if (OL_Data.length() / 25 >= 1) {
                                    for (int i = 0; i < OL_Data.length() / 25; i++) {
                                        Log.d("HEX", " " + i + " " + OL_Data.substring(i * 25 + 4, i * 25 + 25));
                                        if (i == 0) {
                                            String OL_Line = OL_Data.substring(i * 25 + 4, i * 25 + 25);
                                            L_SPH_1 = OL_Line.substring(0, 6);
                                            L_SYL_1 = OL_Line.substring(9, 14);
                                            L_AXIS_1 = OL_Line.substring(17, 20);
                                            Log.d("HEX", "L_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                        }
                                        if (i == 1) {
                                            String OL_Line = OL_Data.substring(i * 25 + 4, i * 25 + 25);
                                            L_SPH_2 = OL_Line.substring(0, 6);
                                            L_SYL_2 = OL_Line.substring(9, 14);
                                            L_AXIS_2 = OL_Line.substring(17, 20);
                                            Log.d("HEX", "L_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                        }
                                        if (i == 2) {
                                            String OL_Line = OL_Data.substring(i * 25 + 4, i * 25 + 25);
                                            L_SPH_3 = OL_Line.substring(0, 6);
                                            L_SYL_3 = OL_Line.substring(9, 14);
                                            L_AXIS_3 = OL_Line.substring(17, 20);
                                            Log.d("HEX", "L_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                        }
                                    }
                                    // The left AVG text ends at the PD line, which starts with ten
                                    // spaces.
                                    OL_Data = Data.substring(Data.indexOf("AVG ", Data.indexOf("<L>    SPH     CYL   AX")) + 4,
                                            Data.indexOf("          PD:", Data.indexOf("<L>    SPH     CYL   AX")));

                                    L_SPH_AVG = OL_Data.substring(0, 6);
                                    L_SYL_AVG = OL_Data.substring(9, 14);
                                    L_AXIS_AVG = OL_Data.substring(17, 20);
                                    Log.d("HEX", "L_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                                    // PD runs from 14 past the start of "          PD: ", ten
                                    // spaces plus "PD:" and a space, to the first "mm" after the
                                    // left header, so "          PD: 63.5mm" gives "63.5".
                                    PD = Data.substring(Data.indexOf("          PD: ", Data.indexOf("<L>    SPH     CYL   AX"))+14, Data.indexOf("mm", Data.indexOf("<L>    SPH     CYL   AX")));
                                    return true;
                                } else {
                                    return false;
                                }

                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }catch (Exception e){
            // Reached when a column offset runs past a short row or a marker is missing; the
            // fields may already be blank.
            Log.e("REFRACTOR","ParseData Error");
            return false;
        }
    }

    boolean Parse_RM_800_Data(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // The presence checks accept the tags anywhere; the searches below start at "@S40".
            if (Data.indexOf("@S40") != -1 && Data.indexOf("OR") != -1 && Data.indexOf("OAR") != -1 && Data.indexOf("OL") != -1
                    && Data.indexOf("OAL") != -1 && Data.indexOf("*") != -1) {
                if (Data.indexOf("OR", Data.indexOf("@S40")) > 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("OAR", Data.indexOf("@S40")) > 0) {
                        // The right span runs from two past the first "OR" after "@S40" to "OAR",
                        // and splitting it on "OR" gives one piece per reading.
                        String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("@S40")) + 2,
                                Data.indexOf("OAR", Data.indexOf("@S40")));
                        String[] OR_StrArray = OR_Data.split("OR");
                        if (OR_StrArray.length >= 1) {
                            for (int i = 0; i < OR_StrArray.length; i++) {
                                // Every right piece must contain "ER", otherwise the call fails;
                                // in the left loop a piece without "EL" is skipped instead.
                                if (OR_StrArray[i].indexOf("ER") < 0) {
                                    return false;
                                }
                                // The "ER" index is found in the filtered piece but applied to the
                                // raw one, which works because StringFilter keeps the length.
                                String OR_Line = OR_StrArray[i].substring(0, StringFilter(OR_StrArray[i]).indexOf("ER"));
                                // A reading line needs at least 22 characters and gives the sphere
                                // 7–12, cylinder 13–18 and axis 19–21 with spaces removed; shorter
                                // lines, and pieces past the third, are skipped without failing.
                                if (i == 0 && StringFilter(OR_Line).length() >= 22) {
                                    R_SPH_1 = StringFilter(OR_Line).substring(7, 13).replaceAll(" ", "");
                                    R_SYL_1 = StringFilter(OR_Line).substring(13, 19).replaceAll(" ", "");
                                    R_AXIS_1 = StringFilter(OR_Line).substring(19, 22).replaceAll(" ", "");
                                    Log.d("HEX", "R_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                }
                                if (i == 1 && StringFilter(OR_Line).length() >= 22) {
                                    R_SPH_2 = StringFilter(OR_Line).substring(7, 13).replaceAll(" ", "");
                                    R_SYL_2 = StringFilter(OR_Line).substring(13, 19).replaceAll(" ", "");
                                    R_AXIS_2 = StringFilter(OR_Line).substring(19, 22).replaceAll(" ", "");
                                    Log.d("HEX", "R_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                }
                                if (i == 2 && StringFilter(OR_Line).length() >= 22) {
                                    R_SPH_3 = StringFilter(OR_Line).substring(7, 13).replaceAll(" ", "");
                                    R_SYL_3 = StringFilter(OR_Line).substring(13, 19).replaceAll(" ", "");
                                    R_AXIS_3 = StringFilter(OR_Line).substring(19, 22).replaceAll(" ", "");
                                    Log.d("HEX", "R_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                }
                            }
                            if (Data.indexOf("EAR", Data.indexOf("@S40")) >= 0) {
                                Log.d("HEX", "THIS 1");
                                if (Data.indexOf("OAR", Data.indexOf("@S40")) >= 0) {
                                    Log.d("HEX", "THIS 2");
                                    // The right average is the text from "OAR" + 3 to "EAR"; with
                                    // at least 17 characters it yields the sphere 1–6, cylinder
                                    // 7–12 and axis 13–16. A shorter average is only logged, and
                                    // parsing goes on.
                                    String ORavg = Data.substring(Data.indexOf("OAR", Data.indexOf("@S40")) + 3,
                                            Data.indexOf("EAR", Data.indexOf("@S40")));
                                    Log.d("HEX", "->:" + ORavg);
                                    Log.d("HEX", "->:" + StringFilter(ORavg).length());
                                    if (ORavg.length() >= 17) {
                                        R_SPH_AVG = StringFilter(ORavg).substring(1, 7).replaceAll(" ", "");
                                        R_SYL_AVG = StringFilter(ORavg).substring(7, 13).replaceAll(" ", "");
                                        R_AXIS_AVG = StringFilter(ORavg).substring(13, 17).replaceAll(" ", "");
                                        Log.d("HEX", "R_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                        if (Data.indexOf("EAR", Data.indexOf("@S40")) < 0) {
                                            Log.d("HEX", "Z 2");
                                            return false;
                                        }
                                        // SE is the six characters starting four past "EAR"; if
                                        // fewer remain, substring throws and the call returns
                                        // false.
                                        String ORse = Data.substring(Data.indexOf("EAR", Data.indexOf("@S40")) + 4,
                                                Data.indexOf("EAR", Data.indexOf("@S40")) + 4 + 6);
                                        if (ORse.length() >= 6) {
                                            R_S_E_AVG = ORse.replaceAll(" ", "");
                                            Log.d("HEX", "R_SE: " + R_S_E_AVG);
                                        } else {
                                            Log.d("HEX", "Z 3");
                                        }
                                    } else {
                                        Log.d("HEX", "Z 1");
                                    }
                                    // The left side mirrors the right with "OL", "EL", "OAL" and
                                    // "EAL", but here an average shorter than 17 characters ends
                                    // the call with false.
                                    if (Data.indexOf("OL", Data.indexOf("@S40")) > 0) {
                                        Log.d("HEX", "Leyes ");
                                        if (Data.indexOf("OAL", Data.indexOf("@S40")) > 0) {
                                            String OL_Data = Data.substring(Data.indexOf("OL", Data.indexOf("@S40")) + 2,
                                                    Data.indexOf("OAL", Data.indexOf("@S40")));
                                            String[] OL_StrArray = OL_Data.split("OL");
                                            Log.d("HEX", "OL");
                                            if (OL_StrArray.length >= 1) {
                                                Log.d("HEX", ">3");
                                                for (int i = 0; i < OL_StrArray.length; i++) {
                                                    Log.d("HEX", "OL_StrArray.length i= " + i + " -- " + OL_StrArray[i]);
                                                    if (OL_StrArray[i].indexOf("EL") >= 0) {
                                                        String OL_Line = OL_StrArray[i].substring(0, StringFilter(OL_StrArray[i]).indexOf("EL"));
                                                        Log.d("HEX", "->" + i + ":" + OL_Line);
                                                        Log.d("HEX", "->" + i + ":" + StringFilter(OL_Line).length());
                                                        if (i == 0) {
                                                            if (StringFilter(OL_Line).length() >= 22) {
                                                                L_SPH_1 = StringFilter(OL_Line).substring(7, 13).replaceAll(" ", "");
                                                                L_SYL_1 = StringFilter(OL_Line).substring(13, 19).replaceAll(" ", "");
                                                                L_AXIS_1 = StringFilter(OL_Line).substring(19, 22).replaceAll(" ", "");
                                                                Log.d("HEX", "L_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                                            } else {
                                                                Log.d("HEX", " i == 0 ");
                                                            }
                                                        }
                                                        if (i == 1) {
                                                            if (StringFilter(OL_Line).length() >= 22) {
                                                                L_SPH_2 = StringFilter(OL_Line).substring(7, 13).replaceAll(" ", "");
                                                                L_SYL_2 = StringFilter(OL_Line).substring(13, 19).replaceAll(" ", "");
                                                                L_AXIS_2 = StringFilter(OL_Line).substring(19, 22).replaceAll(" ", "");
                                                                Log.d("HEX", "L_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                                            } else {
                                                                Log.d("HEX", " i == 1 ");
                                                            }
                                                        }
                                                        if (i == 2) {
                                                            if (StringFilter(OL_Line).length() >= 22) {
                                                                L_SPH_3 = StringFilter(OL_Line).substring(7, 13).replaceAll(" ", "");
                                                                L_SYL_3 = StringFilter(OL_Line).substring(13, 19).replaceAll(" ", "");
                                                                L_AXIS_3 = StringFilter(OL_Line).substring(19, 22).replaceAll(" ", "");
                                                                Log.d("HEX", "L_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                                            } else {
                                                                Log.d("HEX", " i == 2 ");
                                                            }
                                                        }
                                                    }
                                                }
                                                if (Data.indexOf("EAL", Data.indexOf("@S40")) >= 0) {
                                                    if (Data.indexOf("OAL", Data.indexOf("@S40")) >= 0) {
                                                        String OLavg = Data.substring(Data.indexOf("OAL", Data.indexOf("@S40")) + 3,
                                                                Data.indexOf("EAL", Data.indexOf("@S40")));
                                                        if (OLavg.length() >= 17) {
                                                            L_SPH_AVG = StringFilter(OLavg).substring(1, 7).replaceAll(" ", "");
                                                            L_SYL_AVG = StringFilter(OLavg).substring(7, 13).replaceAll(" ", "");
                                                            L_AXIS_AVG = StringFilter(OLavg).substring(13, 17).replaceAll(" ", "");
                                                            if (Data.indexOf("EAL", Data.indexOf("@S40")) >= 0) {
                                                                String OLse = Data.substring(Data.indexOf("EAL", Data.indexOf("@S40")) + 4,
                                                                        Data.indexOf("EAL", Data.indexOf("@S40")) + 4 + 6);
                                                                if (OLse.length() >= 6) {
                                                                    L_S_E_AVG = OLse.replaceAll(" ", "");
                                                                    Log.d("HEX", "R_SE: " + L_S_E_AVG);
                                                                    if (Data.indexOf("PD", Data.indexOf("@S40")) >= 0) {
                                                                        // PD is the four characters starting four past the
                                                                        // first "PD" after "@S40", spaces removed; with no
                                                                        // "PD" it is set to "".
                                                                        String PD_Data = Data.substring(Data.indexOf("PD", Data.indexOf("@S40")) + 4,
                                                                                Data.indexOf("PD", Data.indexOf("@S40")) + 4 + 4);
                                                                        if (PD_Data.length() >= 4) {
                                                                            PD = PD_Data.replaceAll(" ", "");
                                                                            Log.d("HEX", "PD: " + PD);
                                                                        } else {
                                                                            Log.d("HEX", "PD err");
                                                                            PD = "";
                                                                        }
                                                                    } else {
                                                                        Log.d("HEX", "PD @S40");
                                                                        PD = "";
                                                                    }
                                                                    //角膜曲率数据: a record without it leaves no earlier reading
                                                                    KRT_D1R = KRT_A1R = KRT_D2R = KRT_A2R = KRT_D1L = KRT_A1L = KRT_D2L = KRT_A2L = "";
                                                                    if (Data.indexOf("@S40") != -1
                                                                            && Data.indexOf("CAR ") != -1
                                                                            && Data.indexOf("CAL ") != -1
                                                                            && Data.indexOf("*", Data.indexOf("@S40")) != -1) {
                                                                        // Keratometry values sit at fixed offsets from the
                                                                        // tag: D1 is 5 characters at +9, A1 3 at +14, D2 5
                                                                        // at +22 and A2 3 at +27, so with "CAR " at 100, D1
                                                                        // is 109–113 and A2 is 127–129.
                                                                        if (Data.indexOf("CAR ", Data.indexOf("@S40")) > 0) {
                                                                            Log.d("HEX", "KRT Reyes ");
                                                                            String krtD1 = Data.substring(Data.indexOf("CAR ", Data.indexOf("@S40")) + 9,
                                                                                    Data.indexOf("CAR ", Data.indexOf("@S40")) + 9 + 5);
                                                                            String krtA1 = Data.substring(Data.indexOf("CAR ", Data.indexOf("@S40")) + 14,
                                                                                    Data.indexOf("CAR ", Data.indexOf("@S40")) + 14 + 3);
                                                                            KRT_D1R = krtD1.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_D1: " + KRT_D1R);
                                                                            KRT_A1R = krtA1.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_A1: " + KRT_A1R);
                                                                            String krtD2 = Data.substring(Data.indexOf("CAR ", Data.indexOf("@S40")) + 22,
                                                                                    Data.indexOf("CAR ", Data.indexOf("@S40")) + 22 + 5);
                                                                            String krtA2 = Data.substring(Data.indexOf("CAR ", Data.indexOf("@S40")) + 27,
                                                                                    Data.indexOf("CAR ", Data.indexOf("@S40")) + 27 + 3);
                                                                            KRT_D2R = krtD2.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_D1: " + KRT_D2R);
                                                                            KRT_A2R = krtA2.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_A1: " + KRT_A2R);
                                                                        } else {
                                                                            Log.d("HEX", "KRT CAR @S40");
                                                                            KRT_D1R = "";
                                                                            KRT_A1R = "";
                                                                            KRT_D2R = "";
                                                                            KRT_A2R = "";
                                                                        }
                                                                        // The left keratometry uses the same offsets from
                                                                        // "CAL "; a missing tag blanks only that eye.
                                                                        if (Data.indexOf("CAL ", Data.indexOf("@S40")) > 0) {
                                                                            Log.d("HEX", "KRT Leyes ");
                                                                            String krtD1 = Data.substring(Data.indexOf("CAL ", Data.indexOf("@S40")) + 9,
                                                                                    Data.indexOf("CAL ", Data.indexOf("@S40")) + 9 + 5);
                                                                            String krtA1 = Data.substring(Data.indexOf("CAL ", Data.indexOf("@S40")) + 14,
                                                                                    Data.indexOf("CAL ", Data.indexOf("@S40")) + 14 + 3);
                                                                            KRT_D1L = krtD1.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_D1L: " + KRT_D1L);
                                                                            KRT_A1L = krtA1.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_A1L: " + KRT_A1L);
                                                                            String krtD2 = Data.substring(Data.indexOf("CAL ", Data.indexOf("@S40")) + 22,
                                                                                    Data.indexOf("CAL ", Data.indexOf("@S40")) + 22 + 5);
                                                                            String krtA2 = Data.substring(Data.indexOf("CAL ", Data.indexOf("@S40")) + 27,
                                                                                    Data.indexOf("CAL ", Data.indexOf("@S40")) + 27 + 3);
                                                                            KRT_D2L = krtD2.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_D1L: " + KRT_D2L);
                                                                            KRT_A2L = krtA2.replaceAll(" ", "");
                                                                            Log.d("HEX", "KRT KRT_A1L: " + KRT_A2L);
                                                                        } else {
                                                                            Log.d("HEX", "KRT CAL @S40");
                                                                            KRT_D1L = "";
                                                                            KRT_A1L = "";
                                                                            KRT_D2L = "";
                                                                            KRT_A2L = "";
                                                                        }
                                                                    }
                                                                    // Returns true with or without keratometry once the
                                                                    // left SE was read.
                                                                    return true;
                                                                } else {
                                                                    Log.d("HEX", "Y4");
                                                                    return false;
                                                                }
                                                            } else {
                                                                Log.d("HEX", "Y3");
                                                                return false;
                                                            }
                                                        } else {
                                                            Log.d("HEX", "Y2");
                                                            return false;
                                                        }
                                                    } else {
                                                        Log.d("HEX", "Y1");
                                                        return false;
                                                    }
                                                } else {
                                                    Log.d("HEX", "Y0");
                                                    return false;
                                                }
                                            } else {
                                                Log.d("HEX", "< 3 ");
                                                return false;
                                            }
                                        } else {
                                            Log.d("HEX", "PD X1");
                                            return false;
                                        }
                                    } else {
                                        Log.d("HEX", "PD X2");
                                        return false;
                                    }
                                } else {
                                    Log.d("HEX", "Z 0");
                                    return false;
                                }
                            } else {
                                Log.d("HEX", "Z 00");
                                return false;
                            }
                        } else {
                            Log.d("HEX", "PD X2");
                            return false;
                        }
                    } else {
                        Log.d("HEX", "PD X4");
                        return false;
                    }
                } else {
                    Log.d("HEX", "PD X5");
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Reached when a fixed window overruns the text or a tag order makes an index invalid.
            Log.e("HEX", "ParseData Error");
            return false;
        }
    }

    /**
     * Follows the same flow as Parse_RM_800_Data for records that must also carry "CAR", "CAL" and
     * "PD". The keratometry offsets are the same, but they are counted from the first "CAR" and
     * "CAL" after the model marker, and both parts are required for a true result. The keratometry
     * fields are not blanked first, so a failure keeps earlier values for the ones not yet
     * assigned.
     */
    boolean Parse_KR800A_Data(String Data) {
        try {
            Log.d("HEX", "LENGTH " + Data.length());
            // The entry test requires every tag, including the keratometry and PD ones, before any
            // field is written.
            if (Data.indexOf("@S40") != -1 && Data.indexOf("OR") != -1 && Data.indexOf("CAR") != -1 && Data.indexOf("CAL") != -1
                    && Data.indexOf("OAR") != -1 && Data.indexOf("OL") != -1 && Data.indexOf("OAL") != -1
                    && Data.indexOf("PD") != -1 && Data.indexOf("*") != -1) {
                if (Data.indexOf("OR", Data.indexOf("@S40")) > 0) {
                    Log.d("HEX", "Reyes ");
                    if (Data.indexOf("OAR", Data.indexOf("@S40")) > 0) {
                        String OR_Data = Data.substring(Data.indexOf("OR", Data.indexOf("@S40")) + 2,
                                Data.indexOf("OAR", Data.indexOf("@S40")));
                        String[] OR_StrArray = OR_Data.split("OR");
                        if (OR_StrArray.length >= 1) {
                            for (int i = 0; i < OR_StrArray.length; i++) {
                                if (OR_StrArray[i].indexOf("ER") < 0) {
                                    return false;
                                }
                                // The "ER" index from the filtered piece is valid on the raw piece
                                // because StringFilter keeps the length.
                                String OR_Line = OR_StrArray[i].substring(0, StringFilter(OR_StrArray[i]).indexOf("ER"));
                                if (i == 0 && StringFilter(OR_Line).length() >= 22) {
                                    R_SPH_1 = StringFilter(OR_Line).substring(7, 13).replaceAll(" ", "");
                                    R_SYL_1 = StringFilter(OR_Line).substring(13, 19).replaceAll(" ", "");
                                    R_AXIS_1 = StringFilter(OR_Line).substring(19, 22).replaceAll(" ", "");
                                    Log.d("HEX", "R_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                                }
                                if (i == 1 && StringFilter(OR_Line).length() >= 22) {
                                    R_SPH_2 = StringFilter(OR_Line).substring(7, 13).replaceAll(" ", "");
                                    R_SYL_2 = StringFilter(OR_Line).substring(13, 19).replaceAll(" ", "");
                                    R_AXIS_2 = StringFilter(OR_Line).substring(19, 22).replaceAll(" ", "");
                                    Log.d("HEX", "R_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                                }
                                if (i == 2 && StringFilter(OR_Line).length() >= 22) {
                                    R_SPH_3 = StringFilter(OR_Line).substring(7, 13).replaceAll(" ", "");
                                    R_SYL_3 = StringFilter(OR_Line).substring(13, 19).replaceAll(" ", "");
                                    R_AXIS_3 = StringFilter(OR_Line).substring(19, 22).replaceAll(" ", "");
                                    Log.d("HEX", "R_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                                }
                            }
                            if (Data.indexOf("EAR", Data.indexOf("@S40")) >= 0) {
                                Log.d("HEX", "THIS 1");
                                if (Data.indexOf("OAR", Data.indexOf("@S40")) >= 0) {
                                    Log.d("HEX", "THIS 2");
                                    String ORavg = Data.substring(Data.indexOf("OAR", Data.indexOf("@S40")) + 3,
                                            Data.indexOf("EAR", Data.indexOf("@S40")));
                                    Log.d("HEX", "->:" + ORavg);
                                    Log.d("HEX", "->:" + StringFilter(ORavg).length());
                                    // A right average under 17 characters is logged and skipped,
                                    // as in Parse_RM_800_Data.
                                    if (ORavg.length() >= 17) {
                                        R_SPH_AVG = StringFilter(ORavg).substring(1, 7).replaceAll(" ", "");
                                        R_SYL_AVG = StringFilter(ORavg).substring(7, 13).replaceAll(" ", "");
                                        R_AXIS_AVG = StringFilter(ORavg).substring(13, 17).replaceAll(" ", "");
                                        Log.d("HEX", "R_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                                        if (Data.indexOf("EAR", Data.indexOf("@S40")) < 0) {
                                            Log.d("HEX", "Z 2");
                                            return false;
                                        }
                                        String ORse = Data.substring(Data.indexOf("EAR", Data.indexOf("@S40")) + 4,
                                                Data.indexOf("EAR", Data.indexOf("@S40")) + 4 + 6);
                                        if (ORse.length() >= 6) {
                                            R_S_E_AVG = ORse.replaceAll(" ", "");
                                            Log.d("HEX", "R_SE: " + R_S_E_AVG);
                                        } else {
                                            Log.d("HEX", "Z 3");
                                        }
                                    } else {
                                        Log.d("HEX", "Z 1");
                                    }
                                    if (Data.indexOf("OL", Data.indexOf("@S40")) > 0) {
                                        Log.d("HEX", "Leyes ");
                                        if (Data.indexOf("OAL", Data.indexOf("@S40")) > 0) {
                                            String OL_Data = Data.substring(Data.indexOf("OL", Data.indexOf("@S40")) + 2,
                                                    Data.indexOf("OAL", Data.indexOf("@S40")));
                                            String[] OL_StrArray = OL_Data.split("OL");
                                            Log.d("HEX", "OL");
                                            if (OL_StrArray.length >= 1) {
                                                Log.d("HEX", ">3");
                                                for (int i = 0; i < OL_StrArray.length; i++) {
                                                    Log.d("HEX", "OL_StrArray.length i= " + i + " -- " + OL_StrArray[i]);
                                                    if (OL_StrArray[i].indexOf("EL") >= 0) {
                                                        String OL_Line = OL_StrArray[i].substring(0, StringFilter(OL_StrArray[i]).indexOf("EL"));
                                                        Log.d("HEX", "->" + i + ":" + OL_Line);
                                                        Log.d("HEX", "->" + i + ":" + StringFilter(OL_Line).length());
                                                        if (i == 0) {
                                                            if (StringFilter(OL_Line).length() >= 22) {
                                                                L_SPH_1 = StringFilter(OL_Line).substring(7, 13).replaceAll(" ", "");
                                                                L_SYL_1 = StringFilter(OL_Line).substring(13, 19).replaceAll(" ", "");
                                                                L_AXIS_1 = StringFilter(OL_Line).substring(19, 22).replaceAll(" ", "");
                                                                Log.d("HEX", "L_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                                                            } else {
                                                                Log.d("HEX", " i == 0 ");
                                                            }
                                                        }
                                                        if (i == 1) {
                                                            if (StringFilter(OL_Line).length() >= 22) {
                                                                L_SPH_2 = StringFilter(OL_Line).substring(7, 13).replaceAll(" ", "");
                                                                L_SYL_2 = StringFilter(OL_Line).substring(13, 19).replaceAll(" ", "");
                                                                L_AXIS_2 = StringFilter(OL_Line).substring(19, 22).replaceAll(" ", "");
                                                                Log.d("HEX", "L_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                                                            } else {
                                                                Log.d("HEX", " i == 1 ");
                                                            }
                                                        }
                                                        if (i == 2) {
                                                            if (StringFilter(OL_Line).length() >= 22) {
                                                                L_SPH_3 = StringFilter(OL_Line).substring(7, 13).replaceAll(" ", "");
                                                                L_SYL_3 = StringFilter(OL_Line).substring(13, 19).replaceAll(" ", "");
                                                                L_AXIS_3 = StringFilter(OL_Line).substring(19, 22).replaceAll(" ", "");
                                                                Log.d("HEX", "L_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                                                            } else {
                                                                Log.d("HEX", " i == 2 ");
                                                            }
                                                        }
                                                    }
                                                }
                                                if (Data.indexOf("EAL", Data.indexOf("@S40")) >= 0) {
                                                    if (Data.indexOf("OAL", Data.indexOf("@S40")) >= 0) {
                                                        String OLavg = Data.substring(Data.indexOf("OAL", Data.indexOf("@S40")) + 3,
                                                                Data.indexOf("EAL", Data.indexOf("@S40")));
                                                        if (OLavg.length() >= 17) {
                                                            L_SPH_AVG = StringFilter(OLavg).substring(1, 7).replaceAll(" ", "");
                                                            L_SYL_AVG = StringFilter(OLavg).substring(7, 13).replaceAll(" ", "");
                                                            L_AXIS_AVG = StringFilter(OLavg).substring(13, 17).replaceAll(" ", "");
                                                            if (Data.indexOf("EAL", Data.indexOf("@S40")) >= 0) {
                                                                String OLse = Data.substring(Data.indexOf("EAL", Data.indexOf("@S40")) + 4,
                                                                        Data.indexOf("EAL", Data.indexOf("@S40")) + 4 + 6);
                                                                if (OLse.length() >= 6) {
                                                                    L_S_E_AVG = OLse.replaceAll(" ", "");
                                                                    Log.d("HEX", "R_SE: " + L_S_E_AVG);
                                                                    if (Data.indexOf("PD", Data.indexOf("@S40")) >= 0) {
                                                                        // PD is four characters starting four past the first
                                                                        // "PD" after "@S40", spaces removed.
                                                                        String PD_Data = Data.substring(Data.indexOf("PD", Data.indexOf("@S40")) + 4,
                                                                                Data.indexOf("PD", Data.indexOf("@S40")) + 4 + 4);
                                                                        if (PD_Data.length() >= 4) {
                                                                            PD = PD_Data.replaceAll(" ", "");
                                                                            Log.d("HEX", "PD: " + PD);
                                                                        } else {
                                                                            Log.d("HEX", "PD err");
                                                                            PD = "";
                                                                        }
                                                                    } else {
                                                                        Log.d("HEX", "PD @S40");
                                                                        PD = "";
                                                                    }
                                                                    //右眼角膜曲率
                                                                    if (Data.indexOf("CAR", Data.indexOf("@S40")) >= 0) {
                                                                        // Offsets count from the first "CAR" after the model
                                                                        // marker: +9 for D1, +14 for A1, +22 for D2 and +27
                                                                        // for A2, so with "CAR" at 100 the D1 window is
                                                                        // 109–113.
                                                                        String krtD1R = Data.substring(Data.indexOf("CAR", Data.indexOf("KR-800A")) + 9,
                                                                                Data.indexOf("CAR", Data.indexOf("KR-800A")) + 9 + 5);
                                                                        Log.d("HEX", "->:" + krtD1R);
                                                                        if (krtD1R.length() >= 5) {
                                                                            KRT_D1R = krtD1R.replaceAll(" ", "");
                                                                            Log.d("HEX", "右曲率1: " + KRT_D1R);
                                                                        }
                                                                        String krtA1R = Data.substring(Data.indexOf("CAR", Data.indexOf("KR-800A")) + 14,
                                                                                Data.indexOf("CAR", Data.indexOf("KR-800A")) + 14 + 3);
                                                                        Log.d("HEX", "->:" + krtA1R);
                                                                        if (krtA1R.length() >= 3) {
                                                                            KRT_A1R = krtA1R.replaceAll(" ", "");
                                                                            Log.d("HEX", "右轴位1: " + KRT_A1R);
                                                                        }
                                                                        String krtD2R = Data.substring(Data.indexOf("CAR", Data.indexOf("KR-800A")) + 22,
                                                                                Data.indexOf("CAR", Data.indexOf("KR-800A")) + 22 + 5);
                                                                        Log.d("HEX", "->:" + krtD2R);
                                                                        if (krtD2R.length() >= 5) {
                                                                            KRT_D2R = krtD2R.replaceAll(" ", "");
                                                                            Log.d("HEX", "右曲率2: " + KRT_D2R);
                                                                        }
                                                                        String krtA2R = Data.substring(Data.indexOf("CAR", Data.indexOf("KR-800A")) + 27,
                                                                                Data.indexOf("CAR", Data.indexOf("KR-800A")) + 27 + 3);
                                                                        Log.d("HEX", "->:" + krtA2R);
                                                                        if (krtA2R.length() >= 3) {
                                                                            KRT_A2R = krtA2R.replaceAll(" ", "");
                                                                            Log.d("HEX", "右轴位2: " + KRT_A2R);
                                                                        }
                                                                        //左眼角膜曲率
                                                                        if (Data.indexOf("CAL", Data.indexOf("@S40")) >= 0) {
                                                                            // Left keratometry uses the same offsets from "CAL";
                                                                            // a missing "CAL" after "@S40" fails the call after
                                                                            // the refraction and right keratometry fields were
                                                                            // stored.
                                                                            String krtD1L = Data.substring(Data.indexOf("CAL", Data.indexOf("KR-800A")) + 9,
                                                                                    Data.indexOf("CAL", Data.indexOf("KR-800A")) + 9 + 5);
                                                                            Log.d("HEX", "->:" + krtD1L);
                                                                            if (krtD1L.length() >= 5) {
                                                                                KRT_D1L = krtD1L.replaceAll(" ", "");
                                                                                Log.d("HEX", "左曲率1: " + KRT_D1L);
                                                                            }
                                                                            String krtA1L = Data.substring(Data.indexOf("CAL", Data.indexOf("KR-800A")) + 14,
                                                                                    Data.indexOf("CAL", Data.indexOf("KR-800A")) + 14 + 3);
                                                                            Log.d("HEX", "->:" + krtA1L);
                                                                            if (krtA1L.length() >= 3) {
                                                                                KRT_A1L = krtA1L.replaceAll(" ", "");
                                                                                Log.d("HEX", "左轴位1: " + KRT_A1L);
                                                                            }
                                                                            String krtD2L = Data.substring(Data.indexOf("CAL", Data.indexOf("KR-800A")) + 22,
                                                                                    Data.indexOf("CAL", Data.indexOf("KR-800A")) + 22 + 5);
                                                                            Log.d("HEX", "->:" + krtD2L);
                                                                            if (krtD2L.length() >= 5) {
                                                                                KRT_D2L = krtD2L.replaceAll(" ", "");
                                                                                Log.d("HEX", "左曲率2: " + KRT_D2L);
                                                                            }
                                                                            String krtA2L = Data.substring(Data.indexOf("CAL", Data.indexOf("KR-800A")) + 27,
                                                                                    Data.indexOf("CAL", Data.indexOf("KR-800A")) + 27 + 3);
                                                                            Log.d("HEX", "->:" + krtA2L);
                                                                            if (krtA2L.length() >= 3) {
                                                                                KRT_A2L = krtA2L.replaceAll(" ", "");
                                                                                Log.d("HEX", "左轴位2: " + KRT_A2L);
                                                                            }
                                                                            // True only when both eyes' refraction, SE, PD
                                                                            // handling and keratometry were completed.
                                                                            return true;
                                                                        } else {
                                                                            Log.d("HEX", "左眼曲率数据 err");
                                                                            return false;
                                                                        }
                                                                    } else {
                                                                        Log.d("HEX", "右眼曲率数据 err");
                                                                        return false;
                                                                    }
                                                                } else {
                                                                    Log.d("HEX", "Y4");
                                                                    return false;
                                                                }
                                                            } else {
                                                                Log.d("HEX", "Y3");
                                                                return false;
                                                            }
                                                        } else {
                                                            Log.d("HEX", "Y2");
                                                            return false;
                                                        }
                                                    } else {
                                                        Log.d("HEX", "Y1");
                                                        return false;
                                                    }
                                                } else {
                                                    Log.d("HEX", "Y0");
                                                    return false;
                                                }
                                            } else {
                                                Log.d("HEX", "< 3 ");
                                                return false;
                                            }
                                        } else {
                                            Log.d("HEX", "PD X1");
                                            return false;
                                        }
                                    } else {
                                        Log.d("HEX", "PD X2");
                                        return false;
                                    }
                                } else {
                                    Log.d("HEX", "Z 0");
                                    return false;
                                }
                            } else {
                                Log.d("HEX", "Z 00");
                                return false;
                            }
                        } else {
                            Log.d("HEX", "PD X2");
                            return false;
                        }
                    } else {
                        Log.d("HEX", "PD X4");
                        return false;
                    }
                } else {
                    Log.d("HEX", "PD X5");
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Reached when a fixed window runs past the end of the text.
            Log.e("HEX", "ParseData Error");
            return false;
        }
    }

    /**
     * Reads a fixed-layout record in which every value sits at a fixed character position. After
     * checking for "@" and a "*" after it, the layout is confirmed by '*' at index 63 and a
     * carriage return at 64; then three readings, an average and an SE value per eye and a PD are
     * copied with GetSubString. Text too short for any window throws, and the call returns false.
     */
    boolean Parse_RM_8900_Data(String Data) {
        try {
            Log.d("RM8900", "LENGTH " + Data.length());
            // These tests only need an "@" followed somewhere by "*"; the fixed positions below do
            // the real validation.
            if (Data.indexOf("@") != -1 && Data.indexOf("*", Data.indexOf("@")) != -1 && Data.indexOf("*", Data.indexOf("*")) != -1) {
                Log.d("RM8900", "* behind @：" + Data.indexOf("*", Data.indexOf("@")));
                char[] chars = Data.toCharArray();
                String productName = "";
                // Characters 2 to 16 are only logged as hex codes and not stored.
                for (int i = 2; i < 17; i++) {
                    productName += Integer.toHexString(chars[i]) + " ";
                }
                Log.d("RM8900", "Product name (15 byte): " + productName);
                Log.d("RM8900", "[63]: " + Integer.toHexString(chars[63]) + " [64]: " + Integer.toHexString(chars[64]) + " ");
                //固定位置格式，第 63、64 个字符为 '*' 和 '\r'
                if (chars[63] == '*' && chars[64] == '\r') {
                    // Each reading is a 6-character sphere, a 6-character cylinder at +6 and a
                    // 3-character axis at +12, and successive readings are 27 characters apart:
                    // right readings start at 89, 116 and 143, left readings at 950, 977 and 1004.
                    R_SPH_1 = GetSubString(89, 6, chars).replaceAll(" ", "");
                    R_SYL_1 = GetSubString(95, 6, chars).replaceAll(" ", "");
                    R_AXIS_1 = GetSubString(101, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "RightEYE 1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                    R_SPH_2 = GetSubString(116, 6, chars).replaceAll(" ", "");
                    R_SYL_2 = GetSubString(122, 6, chars).replaceAll(" ", "");
                    R_AXIS_2 = GetSubString(128, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "RightEYE 2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                    R_SPH_3 = GetSubString(143, 6, chars).replaceAll(" ", "");
                    R_SYL_3 = GetSubString(149, 6, chars).replaceAll(" ", "");
                    R_AXIS_3 = GetSubString(155, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "RightEYE 3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                    // The averages use the same 6/6/3 split at 355 for the right eye and 1216 for
                    // the left; each SE starts 16 past its average, at 371 and 1232.
                    R_SPH_AVG = GetSubString(355, 6, chars).replaceAll(" ", "");
                    R_SYL_AVG = GetSubString(361, 6, chars).replaceAll(" ", "");
                    R_AXIS_AVG = GetSubString(367, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "RightEYE AVG: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                    R_S_E_AVG = GetSubString(371, 6, chars).replaceAll(" ", "");
                    Log.d("RM8900", "RightEYE S.E.: " + R_S_E_AVG);
                    L_SPH_1 = GetSubString(950, 6, chars).replaceAll(" ", "");
                    L_SYL_1 = GetSubString(956, 6, chars).replaceAll(" ", "");
                    L_AXIS_1 = GetSubString(962, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "LiftEYE 1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                    L_SPH_2 = GetSubString(977, 6, chars).replaceAll(" ", "");
                    L_SYL_2 = GetSubString(983, 6, chars).replaceAll(" ", "");
                    L_AXIS_2 = GetSubString(989, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "LiftEYE 2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                    L_SPH_3 = GetSubString(1004, 6, chars).replaceAll(" ", "");
                    L_SYL_3 = GetSubString(1010, 6, chars).replaceAll(" ", "");
                    L_AXIS_3 = GetSubString(1016, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "LiftEYE 3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                    L_SPH_AVG = GetSubString(1216, 6, chars).replaceAll(" ", "");
                    L_SYL_AVG = GetSubString(1222, 6, chars).replaceAll(" ", "");
                    L_AXIS_AVG = GetSubString(1228, 3, chars).replaceAll(" ", "");
                    Log.d("RM8900", "LiftEYE AVG: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                    L_S_E_AVG = GetSubString(1232, 6, chars).replaceAll(" ", "");
                    Log.d("RM8900", "LiftEYE S.E.: " + L_S_E_AVG);
                    // PD is the four characters at 1807–1810, the last window read, so the record
                    // must be at least 1811 characters long; a shorter one throws from
                    // GetSubString and ends as false.
                    PD = GetSubString(1807, 4, chars).replaceAll(" ", "");
                    Log.d("RM8900", "EYE PD: " + PD);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Reached when the text is shorter than a window or than index 64.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * Copies i1 characters of cs starting at index i by repeated concatenation, so
     * GetSubString(89, 6, chars) returns chars[89] to chars[94]. A window running past the array
     * end throws ArrayIndexOutOfBoundsException, which the caller's catch turns into false, and an
     * i1 of 0 returns "".
     */
    private static String GetSubString(int i, int i1, char[] cs) {
        String str="";
        for(int i2=i;i2<i+i1;i2++)
        {
            str+=cs[i2];
        }
        return str;
    }

    /**
     * Reads the average per eye from a printed report with "OD(" and "OS(" sections, in which each
     * number is written before its unit label "DS", "DC" or "SE" and the axis sits between "@" and
     * "AX". PD follows ":(" after "OS )" and ends at "mm". Every marker is checked up front, each
     * value is the six characters before its label with spaces removed, and the axis keeps digits
     * only.
     */
    boolean Parse_WelchVS100_Data(String str)
    {
        try
        {
            Log.d("WeiLun", "LENGTH " + str.length());
            // All ten markers, a vendor marker among them, must be present, so a report without PD
            // is rejected before anything is stored.
            if (str.indexOf("Welch Allyn") == -1
                    ||str.indexOf("OD(") == -1
                    ||str.indexOf("OS(") == -1
                    ||str.indexOf("DS") == -1
                    ||str.indexOf("DC") == -1
                    ||str.indexOf("AX") == -1
                    ||str.indexOf("SE") == -1
                    ||str.indexOf("OS )") == -1
                    ||str.indexOf(":(",str.indexOf("OS )")) == -1
                    ||str.indexOf("mm",str.indexOf("OS )")) == -1)
            {
                return false;
            }
            if (str.indexOf("OD(") >= 0)
            {
                // A label must sit at index 6 or later so the six-character window before it stays
                // inside the text; "  -1.25DS" gives "-1.25" once spaces are removed.
                if(str.indexOf("DS",str.indexOf("OD("))>=6)
                {
                    String OL_DATA = str.substring(str.indexOf("DS",str.indexOf("OD("))-6,str.indexOf("DS",str.indexOf("OD("))).replaceAll(" ", "");
                    Log.d("HEX", "R S=: " + OL_DATA);
                    R_SPH_AVG = OL_DATA;
                    if(str.indexOf("DC",str.indexOf("OD("))>=6)
                    {
                        OL_DATA = str.substring(str.indexOf("DC",str.indexOf("OD("))-6,str.indexOf("DC",str.indexOf("OD("))).replaceAll(" ", "");
                        Log.d("HEX", "R C=: " + OL_DATA);
                        R_SYL_AVG = OL_DATA;
                        if(str.indexOf("AX",str.indexOf("OD("))>=6)
                        {
                            // An empty cylinder, six spaces before "DC", means no axis is cut and
                            // "0" is stored instead.
                            if(!R_SYL_AVG.isEmpty())
                            {
                                // StringSmallFilter turns every non-digit into a space, so the
                                // text between "@" and "AX", such as " 090 ", yields "090".
                                OL_DATA = StringSmallFilter(str.substring(str.indexOf("@", str.indexOf("OD(")) + 1, str.indexOf("AX", str.indexOf("OD(")))).replaceAll(" ", "");
                                Log.d("HEX", "R A=: " + OL_DATA);
                                R_AXIS_AVG = OL_DATA;
                            }
                            else
                            {
                                R_AXIS_AVG="0";
                                Log.d("HEX", "R A=: " + R_AXIS_AVG);
                            }
                            if(str.indexOf("SE",str.indexOf("OD("))>=6)
                            {
                                // The right SE is the six characters before "SE" after "OD(",
                                // spaces removed.
                                OL_DATA = str.substring(str.indexOf("SE",str.indexOf("OD("))-6,str.indexOf("SE",str.indexOf("OD("))).replaceAll(" ", "");
                                Log.d("HEX", "R SE=: " + OL_DATA);
                                R_S_E_AVG = OL_DATA;
                                //左眼S-C-A-SE
                                if(str.indexOf("DS",str.indexOf("OS("))>=6)
                                {
                                    // The left values repeat the same steps from "OS(", again with
                                    // a six-character window.
                                    OL_DATA = str.substring(str.indexOf("DS",str.indexOf("OS("))-6,str.indexOf("DS",str.indexOf("OS("))).replaceAll(" ", "");
                                    Log.d("HEX", "L S=: " + OL_DATA);
                                    L_SPH_AVG = OL_DATA;
                                    if(str.indexOf("DC",str.indexOf("OS("))>=6)
                                    {
                                        OL_DATA = str.substring(str.indexOf("DC",str.indexOf("OS("))-6,str.indexOf("DC",str.indexOf("OS("))).replaceAll(" ", "");
                                        Log.d("HEX", "L C=: " + OL_DATA);
                                        L_SYL_AVG = OL_DATA;
                                        if(str.indexOf("AX",str.indexOf("OS("))>=6)
                                        {
                                            if(!L_SYL_AVG.isEmpty())
                                            {
                                                OL_DATA = StringSmallFilter(str.substring(str.indexOf("@", str.indexOf("OS(")) + 1, str.indexOf("AX", str.indexOf("OS(")))).replaceAll(" ", "");
                                                Log.d("HEX", "L A=: " + OL_DATA);
                                                L_AXIS_AVG = OL_DATA;
                                            }
                                            else
                                            {
                                                L_AXIS_AVG="0";
                                                Log.d("HEX", "L A=: " + L_AXIS_AVG);
                                            }
                                            if(str.indexOf("SE",str.indexOf("OS("))>=6)
                                            {
                                                OL_DATA = str.substring(str.indexOf("SE",str.indexOf("OS("))-6,str.indexOf("SE",str.indexOf("OS("))).replaceAll(" ", "");
                                                Log.d("HEX", "L SE=: " + OL_DATA);
                                                L_S_E_AVG = OL_DATA;
                                                if(str.indexOf(":(",str.indexOf("OS )"))>=0)
                                                {
                                                    // PD is the text from ":(" + 2 to "mm" after "OS )",
                                                    // spaces removed, so ":( 62.0 mm" gives "62.0".
                                                    OL_DATA = str.substring(str.indexOf(":(",str.indexOf("OS )"))+2,str.indexOf("mm",str.indexOf("OS )"))).replaceAll(" ", "");
                                                    Log.d("HEX", "PD=: " + OL_DATA);
                                                    PD = OL_DATA;
                                                    return true;
                                                }
                                                else
                                                {
                                                    return false;
                                                }

                                            }
                                            else
                                            {
                                                return false;
                                            }
                                        }
                                        else
                                        {
                                            return false;
                                        }
                                    }
                                    else
                                    {
                                        return false;
                                    }
                                }
                                else
                                {
                                    return false;
                                }
                            }
                            else
                            {
                                return false;
                            }
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // Reached when "@" is missing before "AX" or the PD end precedes its start.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }
    /**
     * Keeps only ASCII digits, turning every other character, signs and decimal points included,
     * into a space at the same position; null or empty input gives "". "@ 90.5" becomes "  90 5",
     * which becomes "905" once callers remove spaces.
     */
    public static String StringSmallFilter(String str) {
        if (str == null || str.length() <= 0) {
            return "";
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            if(chars[i]<0x30||chars[i]>0x39)
            {
                chars[i] = 0x20;
            }
        }
        return new String(chars);
    }


    /**
     * FL-800
     * <STD,R,S=-1.25,C=-0.50,A=180,P=0.50,L,S=-1.00,C=-0.25,A=175,P=0.25,PD=62.0>
     * The code holds no FL-800 sample, so the frame is read as its siblings' frames are: each eye's
     * block gives S, C and A, and P (prism) and PD are taken where the frame carries them. True
     * once both eyes are read.
     */
    boolean Parse_FL_800_Data(String str)
    {
        try {
            // The frame runs from "<STD," to the first ">" after it; text outside the frame is
            // ignored.
            int nFrame = str.indexOf("<STD,");
            int nEnd = str.indexOf(">", nFrame);
            if (nFrame == -1 || nEnd == -1)
                return false;
            // A trailing comma is appended so the last field, PD in the doc-comment frame, ends
            // with a comma like every other field and FL_800_Field can cut it.
            String Data = str.substring(nFrame, nEnd) + ",";
            // The right tag is searched with its leading comma, and the left tag only after it; in
            // the doc-comment frame ",R,S=" is at 4 and ",L,S=" at 35.
            int nRight = Data.indexOf(",R,S=");
            int nLeft = Data.indexOf(",L,S=", nRight);
            if (nRight == -1 || nLeft == -1)
                return false;
            // Skipping three characters drops ",R,", so the block starts with "S=", and ending at
            // nLeft + 1 keeps the comma after the last right field: in the frame RBlock is
            // "S=-1.25,C=-0.50,A=180,P=0.50,".
            String RBlock = Data.substring(nRight + 3, nLeft + 1);
            // LBlock runs to the appended comma: "S=-1.00,C=-0.25,A=175,P=0.25,PD=62.0,".
            String LBlock = Data.substring(nLeft + 3);
            // Cylinder and axis must be non-empty for both eyes before any field is written, so a
            // rejected frame leaves every JDJ field unchanged.
            if (FL_800_Field(RBlock, "C=").isEmpty() || FL_800_Field(RBlock, "A=").isEmpty()
                    || FL_800_Field(LBlock, "C=").isEmpty() || FL_800_Field(LBlock, "A=").isEmpty())
                return false;
            // Sphere, prism and PD are optional: a missing label stores "" rather than failing.
            R_JDJ_BALL = FL_800_Field(RBlock, "S=");
            R_JDJ_SYL = FL_800_Field(RBlock, "C=");
            R_JDJ_AXIAL = FL_800_Field(RBlock, "A=");
            R_JDJ_PRISM = FL_800_Field(RBlock, "P=");
            L_JDJ_BALL = FL_800_Field(LBlock, "S=");
            L_JDJ_SYL = FL_800_Field(LBlock, "C=");
            L_JDJ_AXIAL = FL_800_Field(LBlock, "A=");
            L_JDJ_PRISM = FL_800_Field(LBlock, "P=");
            // PD is looked up in the left block only, the part after ",L,S=".
            JDJ_PUPIL = FL_800_Field(LBlock, "PD=");
            Log.d("HEX", "FL-800 R: " + R_JDJ_BALL + " " + R_JDJ_SYL + " " + R_JDJ_AXIAL + " L: " + L_JDJ_BALL + " " + L_JDJ_SYL + " " + L_JDJ_AXIAL + " PD: " + JDJ_PUPIL);
            return true;
        } catch (Exception e) {
            // Reached only on an unexpected index error, since both blocks end with a comma.
            Log.e("REFRACTOR", "ParseData Error");
            return false;
        }
    }

    /**
     * The value after ",label" up to the next comma of a block that starts with its first label;
     * empty when the block has no such label.
     */
    private static String FL_800_Field(String Block, String label)
    {
        // Prefixing a comma lets the first label match at position 0 and makes every match start
        // at a field boundary, so "P=" does not match "PD=" and "D=" would not match inside "PD=".
        // For the LBlock above, ",PD=" is found at 29 in the prefixed text.
        int nStart = ("," + Block).indexOf("," + label);
        if (nStart == -1)
            return "";
        // An index k in the prefixed text is where the label starts in Block, so adding the label
        // length lands on the value: 29 + 3 = 32.
        nStart += label.length();
        // The value runs to the next comma, 36 in the example, giving "62.0"; trim() removes
        // spaces around it, so "S= -1.25," gives "-1.25".
        return Block.substring(nStart, Block.indexOf(",", nStart)).trim();
    }
}
