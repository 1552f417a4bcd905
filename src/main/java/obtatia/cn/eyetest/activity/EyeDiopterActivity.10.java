package obtatia.cn.eyetest.activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

/**
 * Screen for both eyes' sphere, cylinder and axis readings. AnalysisByteData writes straight into
 * the static views below, so they must be bound before the first character arrives.
 */
public class EyeDiopterActivity  extends BaseActivity implements View.OnClickListener, OnWheelChangedListener,EyeSocketManager.UICallback {

    public static TextView R_SPH_1, R_SPH_2, R_SPH_3;
    public static EditText R_SPH_AVG;
    public static TextView R_SYL_1, R_SYL_2, R_SYL_3;
    public static EditText R_SYL_AVG;
    public static TextView R_AXIS_1, R_AXIS_2, R_AXIS_3;
    public static EditText R_AXIS_AVG;

    public static TextView R_S_E_AVG;
    public static TextView L_SPH_1, L_SPH_2, L_SPH_3;
    public static EditText L_SPH_AVG;
    public static TextView L_SYL_1, L_SYL_2, L_SYL_3;
    public static EditText L_SYL_AVG;
    public static TextView L_AXIS_1, L_AXIS_2, L_AXIS_3;
    public static EditText L_AXIS_AVG;

    public static TextView L_S_E_AVG;
    /**
     * Shared by both eyes; every completed L: or R: line also sets it to "0".
     */
    public static EditText PD;
    /**
     * Parser state for both frame formats. Being static, it outlives any single instance of this
     * screen.
     */
    public static DiopterCounter myData = new DiopterCounter();
    /**
     * Hex dump of the last completed L:/R: line, kept after that line's buffer is cleared.
     */
    public String PrintString;



    // Feeds one received character into the frame parsers ("@S40\r" text frames and "L:"/"R:" FA6500 lines).
    void AnalysisByteData(char charByte) {

        // Text-frame bytes are collected only while HeadGetOne is 5, and the L:/R: parser sees
        // bytes only while HeadGetOne is 0; header states 1 to 4 feed neither. All output goes
        // through setText, so this must run on the thread that owns the views.
        int i = 0;
        // Counts every character in every state, idle ones included, so the counter is rarely 1
        // when '@' arrives. Body parsing stays consistent because TextHeadCounter is taken from
        // this same counter.
        myData.GetByteCounter++;
        Log.d("Ble_Data", "CHAR__" + charByte + "__" + myData.GetByteCounter + " !");

        String myString = "";
        switch (myData.HeadGetOne) {
            case 5:
                // Body bytes go to counter-1, while the five header bytes always sit in slots 0 to
                // 4. Parsing below uses only positions relative to TextHeadCounter.
                myData.OptometryBuffer[(myData.GetByteCounter - 1)] = charByte;
                // Only state 2, after the '*' CR that opens the text, looks for the end sequence.
                // This runs before the head detection at the bottom of case 5, so the opening '*'
                // and CR are never taken as the end.
                switch (myData.GetTextHead) {
                    case 2:
                        Log.d("Ble_Data", "Text Data Frame OK " + myData.GetByteCounter + " !");

                        // End of text is '*' (42), CR (13), EOT (4). A '*' anywhere in the body
                        // restarts this match.
                        if (charByte == 42) {
                            myData.ENDCounter = 1;
                            Log.d("Ble_Data", "Get END Frame1 " + myData.GetByteCounter + " !");
                        } else {
                            // A wrong byte after '*' is only logged and ENDCounter stays at 1, so
                            // a later CR still advances it.
                            if (myData.ENDCounter == 1) {
                                if (charByte == 13) {
                                    myData.ENDCounter = 2;
                                    Log.d("Ble_Data", "Get END Frame2 " + myData.GetByteCounter + " !");
                                } else {
                                    Log.d("Ble_Data", "Err END Frame2 " + myData.GetByteCounter + " !");
                                }
                            } else {
                                if (myData.ENDCounter == 2) {
                                    // EOT completes the frame. Any other byte is logged and the
                                    // state stays at 2, so a later EOT still completes it.
                                    if (charByte == 4) {
                                        try {
                                        // The bound covers only the characters received, but each
                                        // record reads well ahead of i, so fields can extend past
                                        // them. A read past the array end lands in the catch
                                        // below.
                                        for (i = 0; i < myData.GetByteCounter - myData.TextHeadCounter; i++) {
                                            // Right-eye reading record, fixed columns: 'O','R' at
                                            // 0-1, measurement digit at 5, SPH at 9-14, SYL at
                                            // 15-20, AXIS at 21-23, then one separator, 25
                                            // characters in all.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 'O') && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 'R')) {
                                                Log.d("RO1", "Number " + myData.OptometryBuffer[(myData.TextHeadCounter + 5)] + " =?");
                                                // position of the measurement number ('1'..'3') in this record
                                                int eyeNumberIndex = myData.TextHeadCounter + i + 5;
                                                i = i + 9;
                                                String sphString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sphString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                // A 6-character field with no sign gets '+' in
                                                // front, e.g. "  0.75" becomes "+  0.75", while "-
                                                // 0.50" keeps its own sign. Every SPH and SYL field
                                                // in text frames follows this rule.
                                                if ((sphString.toString().indexOf("-") == -1) && (sphString.toString().indexOf("+") == -1)) {
                                                    sphString = "+" + sphString;
                                                }
                                                Log.d("RO1", "SPH " + sphString + " !");
                                                // Digits '1', '2', '3' (49 to 51) select the
                                                // measurement row; any other character there updates
                                                // no row.
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    R_SPH_1.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    R_SPH_2.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    R_SPH_3.setText(sphString);
                                                }
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "SYL " + sylString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    R_SYL_1.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    R_SYL_2.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    R_SYL_3.setText(sylString);
                                                }
                                                myString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AXIS " + myString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    R_AXIS_1.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    R_AXIS_2.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    R_AXIS_3.setText(myString);
                                                }
                                            } else {
                                                myString = "";
                                            }

                                            // Each check below tests the position i has already
                                            // reached. Consecutive records are consumed in one
                                            // pass only in the order OR, OAR, EAR, OL, OAL, EAL,
                                            // PD, and the loop's i++ then moves one character
                                            // further. Right average record: 'O','A','R' plus one
                                            // character, SPH 6, SYL 6, AXIS 3 plus a separator, 20
                                            // characters in all.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 79) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 82)) {
                                                i = i + 4;
                                                for (int j = 0; j < 6; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((myString.toString().indexOf("-") == -1) && (myString.toString().indexOf("+") == -1)) {
                                                    myString = "+" + myString;
                                                }
                                                Log.d("RO1", "AVG_SPH " + myString + " !");
                                                R_SPH_AVG.setText(myString);
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "AVG_SYL " + sylString + " !");
                                                R_SYL_AVG.setText(sylString);
                                                myString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AVG_AXIS " + myString + " !");
                                                R_AXIS_AVG.setText(myString);
                                            }

                                            // Right S.E. average: 'E','A','R' plus one character,
                                            // then a 7-character value, 11 in all. No sign is
                                            // added here.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 69) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 82)) {
                                                i = i + 4;
                                                myString = "";
                                                for (int j = 0; j < 7; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 7;
                                                Log.d("RO1", "AVG_S.E. " + myString + " !");
                                                R_S_E_AVG.setText(myString);
                                            }

                                            // Left-eye reading record, same 25-column layout as
                                            // the OR record.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 79) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 76)) {
                                                // position of the measurement number ('1'..'3') in this record
                                                int eyeNumberIndex = myData.TextHeadCounter + i + 5;
                                                i = i + 9;
                                                String sphString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sphString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sphString.toString().indexOf("-") == -1) && (sphString.toString().indexOf("+") == -1)) {
                                                    sphString = "+" + sphString;
                                                }
                                                Log.d("RO1", "SPH " + sphString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    L_SPH_1.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    L_SPH_2.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    L_SPH_3.setText(sphString);
                                                }
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "SYL " + sylString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    L_SYL_1.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    L_SYL_2.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    L_SYL_3.setText(sylString);
                                                }
                                                myString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AXIS " + myString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    L_AXIS_1.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    L_AXIS_2.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    L_AXIS_3.setText(myString);
                                                }
                                            }

                                            // Left average record, same 20-column layout as the
                                            // OAR record.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 79) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 76)) {
                                                i = i + 4;
                                                for (int j = 0; j < 6; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((myString.toString().indexOf("-") == -1) && (myString.toString().indexOf("+") == -1)) {
                                                    myString = "+" + myString;
                                                }
                                                Log.d("RO1", "AVG_SPH " + myString + " !");
                                                L_SPH_AVG.setText(myString);
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "AVG_SYL " + sylString + " !");
                                                L_SYL_AVG.setText(sylString);
                                                String axisString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    axisString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AVG_AXIS " + axisString + " !");
                                                L_AXIS_AVG.setText(axisString);
                                            }

                                            // Left S.E. average, same 11-column layout as EAR.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 69) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 76)) {
                                                i = i + 4;
                                                String seString = "";
                                                for (int j = 0; j < 7; j++) {
                                                    seString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 7;
                                                Log.d("RO1", "AVG_S.E. " + seString + " !");
                                                L_S_E_AVG.setText(seString);
                                            }

                                            // 'P','D',' ' plus one character, then 4 value
                                            // characters. i moves 11 from the record start.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 80) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 68) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 32)) {
                                                i = i + 4;
                                                String pdString = "";
                                                for (int j = 0; j < 4; j++) {
                                                    pdString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 7;
                                                Log.d("RO1", "PD " + pdString + " !");
                                                PD.setText(pdString);
                                            }
                                        }
                                        } catch (ArrayIndexOutOfBoundsException e) {
                                            // Views set before the overrun keep their new text,
                                            // and the reset below runs either way.
                                            Log.d("Ble_Data", "Err Record exceeds buffer " + myData.GetByteCounter + " !");
                                        }
                                        // Full reset of the text-frame state; the next frame must
                                        // start with a new '@S40\r' header.
                                        myData.ENDCounter = 3;
                                        myData.GetByteCounter = 0;
                                        // With HeadGetOne back at 0, this same EOT byte then falls
                                        // through to the L:/R: parser below.
                                        myData.HeadGetOne = 0;
                                        myData.GetTextHead = 0;
                                        myData.ENDCounter = 0;
                                        myData.TextHeadCounter = 0;
                                        // Clears 2048 entries, the same limit as the wrap check at
                                        // the end of this method.
                                        for (int j = 0; j < 2048; j++) {
                                            myData.OptometryBuffer[j] = 0;
                                            myData.MyTextBuffer[j] = 0;
                                        }
                                        Log.d("Ble_Data", "HE " + myData.GetByteCounter + " " + myData.HeadGetOne + " " + myData.GetTextHead + " " + myData.ENDCounter + " " + myData.TextHeadCounter);
                                    } else {
                                        Log.d("Ble_Data", "Err END Frame3 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                                    }
                                }
                            }
                        }
                        break;
                }
                // Text head is '*' then CR. TextHeadCounter ends at the index just after the CR,
                // which is where the body starts in OptometryBuffer.
                if ((charByte == 42) && (myData.GetTextHead == 0)) {
                    myData.TextHeadCounter = myData.GetByteCounter;
                    myData.GetTextHead = 1;
                } else {
                    if ((myData.GetTextHead == 1) && (charByte == 13)) {
                        myData.TextHeadCounter = myData.GetByteCounter;
                        myData.GetTextHead = 2;
                    }
                }
                break;
        }

        // '@' restarts header matching from any state, even mid-body, without resetting
        // GetByteCounter or clearing the buffer. This byte never reaches the L:/R: parser.
        if (charByte == 64) {
            myData.OptometryBuffer[0] = charByte;
            myData.HeadGetOne = 1;
            Log.d("Ble_Data", "Get One Data Frame1 " + myData.GetByteCounter + " !");
        } else{
            // The header must be '@','S','4','0',CR in consecutive characters. A mismatch drops
            // that byte and clears all text-frame state, leaving L:/R: state untouched.
            switch (myData.HeadGetOne) {
                case 1:
                    if (charByte == 83){
                        myData.OptometryBuffer[1] = charByte;
                        myData.HeadGetOne = 2;
                        Log.d("Ble_Data", "Get One Data Frame2 " + myData.GetByteCounter + " !");
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame2 " + myData.GetByteCounter + " !");
                        myData.HeadGetOne = 0;

                        for (int j = 0; j < 2048; j++)
                        {
                           myData.OptometryBuffer[j] = 0;
                           myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 2:
                    if (charByte == 52){
                        myData.OptometryBuffer[2] = charByte;
                        myData.HeadGetOne = 3;
                        Log.d("Ble_Data", "Get One Data Frame3 " + myData.GetByteCounter + " !");
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame3 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                        myData.HeadGetOne = 0;
                        for (int j = 0; j < 2048; j++)
                        {
                            myData.OptometryBuffer[j] = 0;
                            myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 3:
                    if (charByte == 48){
                        myData.OptometryBuffer[3] = charByte;
                        myData.HeadGetOne = 4;
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame4 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                        myData.HeadGetOne = 0;
                        for (int j = 0; j < 2048; j++)
                        {
                            myData.OptometryBuffer[j] = 0;
                            myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 4:
                    if (charByte == 13){
                        myData.OptometryBuffer[4] = charByte;
                        myData.HeadGetOne = 5;
                        // Starts a fresh text-head search for the new frame.
                        myData.GetTextHead = 0;
                        Log.d("Ble_Data", "Get One Data Frame5 " + myData.GetByteCounter + " !");
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame5 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                        myData.HeadGetOne = 0;
                        for (int j = 0; j < 2048; j++)
                        {
                            myData.OptometryBuffer[j] = 0;
                            myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 0:
                    // Both counters advance on every idle byte, even before any 'L' or 'R'. The
                    // 256 checks below keep them bounded.
                    myData.FA6500_R_ByteCouter += 1;
                    myData.FA6500_L_ByteCouter += 1;

                    // Storing runs before head detection, so an 'L' inside a line is stored and
                    // then restarts the line at index 0.
                    if(myData.FA6500_HEAD_L == 2)
                    {
                        myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] = charByte;

                        // CR arms the end and a following LF completes the line. Other bytes do
                        // not disarm it, so any LF after a CR ends the line.
                        if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] == 0x0D)
                            myData.FA6500_END_L = 1;
                        else
                        if((myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] == 0x0A) && (myData.FA6500_END_L == 1))
                        {
                            PrintString="";
                            // Dumps every byte before the final LF as two hex digits, e.g. 0x3A as
                            // "3a" and 0x0D as "0d". The & 0xFF keeps only the low byte of each
                            // char.
                            for(int j=0;j<(myData.FA6500_L_ByteCouter-1);j++)
                            {
                                String  pstr = Integer.toHexString(myData.FA6500_L[j] & 0xFF);
                                if( pstr.length() == 1 )
                                    pstr = "0"+pstr;
                                PrintString=PrintString+" "+pstr;
                            }

                            Log.d("FA6500", "Get All= "+PrintString);
                            // Only the averages are parsed from this line, so the per-measurement
                            // left fields, left S.E. and PD are zeroed first. They stay zero if
                            // the checks below fail.
                            L_SPH_1.setText("0.00");
                            L_SYL_1.setText("0.00");
                            L_AXIS_1.setText("0.00");
                            L_SPH_2.setText("0.00");
                            L_SYL_2.setText("0.00");
                            L_AXIS_2.setText("0.00");
                            L_SPH_3.setText("0.00");
                            L_SYL_3.setText("0.00");
                            L_AXIS_3.setText("0.00");
                            L_S_E_AVG.setText("0.00");
                            PD.setText("0");

                            // Fields are read only if the line ends LF, CR, LF. A line ending in a
                            // bare CR LF leaves the averages unchanged.
                            if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] == 0x0A)
                            {
                                if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 2)] == 0x0D)
                                {
                                    if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 3)] == 0x0A)
                                    {
                                        // Fixed columns, e.g. "L: S= -1.25 C= -0.50 A= 90\n\r\n":
                                        // S value at 6-10, C value at 15-19, axis from 24 for up
                                        // to 3 characters or until LF (here "90"). No '+' is added
                                        // to these values.
                                        if ((myData.FA6500_L[3] == 'S') && (myData.FA6500_L[4] == '=') && (myData.FA6500_L[5] == ' ')) {
                                            myString = "";
                                            for (i = 0; i < 5; i++) {
                                                myString = myString + myData.FA6500_L[i + 6];
                                            }
                                            Log.d("FA6500", "S= " + myString);
                                            L_SPH_AVG.setText(myString);
                                        }
                                        if ((myData.FA6500_L[12] == 'C') && (myData.FA6500_L[13] == '=') && (myData.FA6500_L[14] == ' ')) {
                                            myString = "";
                                            for (i = 0; i < 5; i++) {
                                                myString = myString + myData.FA6500_L[i + 15];
                                            }
                                            Log.d("FA6500", "S= " + myString);
                                            L_SYL_AVG.setText(myString);
                                        }
                                        if ((myData.FA6500_L[21] == 'A') && (myData.FA6500_L[22] == '=') && (myData.FA6500_L[23] == ' ')) {
                                            myString = "";
                                            // Stopping at LF keeps a 1- or 2-digit axis from
                                            // picking up the line end.
                                            for (i = 0; (myData.FA6500_L[(i + 24)] != 10) && (i < 3); i++)
                                                myString = myString + myData.FA6500_L[(i + 24)];
                                            Log.d("FA6500", "A= " + myString);
                                            L_AXIS_AVG.setText(myString);
                                        }
                                    }
                                }
                            }
                            // Line done: counter, buffer, head and end flags all reset.
                            myData.FA6500_L_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_L[j] = 0;
                            myData.FA6500_HEAD_L = 0;
                            myData.FA6500_END_L = 0;
                        }
                    }

                    // Both parsers see every idle byte, so an 'L' anywhere, even inside an R:
                    // line, restarts the left line.
                    if(charByte == 0x4C) // "L"
                    {
                        myData.FA6500_L[0] = charByte;
                        myData.FA6500_HEAD_L = 1;
                        myData.FA6500_L_ByteCouter = 1;
                        Log.d("FA6500", "Get L_HEAD1 " + myData.FA6500_L_ByteCouter + " !");
                    }
                    else
                    if(myData.FA6500_HEAD_L == 1)
                    {
                        // Only ':' right after 'L' confirms the head; anything else drops the
                        // partial line.
                        if(charByte == 0x3A) // ":"
                        {
                            myData.FA6500_L[1] = charByte;
                            myData.FA6500_HEAD_L = 2;
                            Log.d("FA6500", "Get L_HEAD2 " + myData.FA6500_L_ByteCouter + " !");
                        }
                        else
                        {
                            Log.d("FA6500", "Err L_HEAD "  + myData.FA6500_L_ByteCouter + " !");
                            myData.FA6500_L_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_L[j]=0;
                            myData.FA6500_HEAD_L = 0;
                        }
                    }

                    // At 256 the byte has already gone to index 255. The reset keeps the counter
                    // from indexing past the 256 entries cleared here.
                    if(myData.FA6500_L_ByteCouter >= 256)
                    {
                        myData.FA6500_L_ByteCouter = 0;
                        for(int j=0;j<256;j++)
                            myData.FA6500_L[j]=0;
                        myData.FA6500_HEAD_L = 0;
                    }

                    // Same state machine as the left line, using the R_ views and the FA6500_R
                    // buffer.
                    if(myData.FA6500_HEAD_R == 2)
                    {
                        myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] = charByte;

                        if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] == 0x0D)
                            myData.FA6500_END_R = 1;
                        else
                        if((myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] == 0x0A) && (myData.FA6500_END_R == 1))
                        {
                            PrintString="";
                            for(int j=0;j<(myData.FA6500_R_ByteCouter-1);j++)
                            {
                                String  pstr = Integer.toHexString(myData.FA6500_R[j] & 0xFF);
                                if( pstr.length() == 1 )
                                    pstr = "0"+pstr;
                                PrintString=PrintString+" "+pstr;
                            }

                            Log.d("FA6500", "Get All= "+PrintString);
                            R_SPH_1.setText("0.00");
                            R_SYL_1.setText("0.00");
                            R_AXIS_1.setText("0.00");
                            R_SPH_2.setText("0.00");
                            R_SYL_2.setText("0.00");
                            R_AXIS_2.setText("0.00");
                            R_SPH_3.setText("0.00");
                            R_SYL_3.setText("0.00");
                            R_AXIS_3.setText("0.00");
                            R_S_E_AVG.setText("0.00");
                            PD.setText("0");

                            if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] == 0x0A)
                            {
                                if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 2)] == 0x0D)
                                {
                                    if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 3)] == 0x0A)
                                    {
                                        if((myData.FA6500_R[3] == 'S') && (myData.FA6500_R[4] == '=') && (myData.FA6500_R[5] == ' '))
                                        {
                                            myString="";
                                            for(i=0;i<5;i++)
                                                myString += (myData.FA6500_R[i+6]);
                                            Log.d("FA6500","S= "+myString);
                                            R_SPH_AVG.setText(myString);
                                        }

                                        if((myData.FA6500_R[12] == 'C') && (myData.FA6500_R[13] == '=') && (myData.FA6500_R[14] == ' '))
                                        {
                                            myString="";
                                            for(i=0;i<5;i++)
                                                myString += (myData.FA6500_R[i+15]);
                                            Log.d("FA6500","S= "+myString);
                                            R_SYL_AVG.setText(myString);
                                        }

                                        if((myData.FA6500_R[21] == 'A') && (myData.FA6500_R[22] == '=') && (myData.FA6500_R[23] == ' '))
                                        {
                                            myString="";
                                            for(i=0;(myData.FA6500_R[i+24]!=0x0A)&&(i<3);i++)
                                                myString += (myData.FA6500_R[i+24]);
                                            Log.d("FA6500","A= "+myString);
                                            R_AXIS_AVG.setText(myString);
                                        }

                                    }
                                }
                            }

                            myData.FA6500_R_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_R[j] = 0;
                            myData.FA6500_HEAD_R = 0;
                            myData.FA6500_END_R = 0;
                        }
                    }

                    // 'R' (0x52) starts a right line, and any 'R', even mid-line, restarts it.
                    if(charByte == 0x52)
                    {
                        myData.FA6500_R[0] = charByte;
                        myData.FA6500_HEAD_R = 1;
                        myData.FA6500_R_ByteCouter = 1;
                        Log.d("FA6500", "Get R_HEAD1 " + myData.FA6500_R_ByteCouter + " !");
                    }
                    else
                    if(myData.FA6500_HEAD_R == 1)
                    {
                        if(charByte == 0x3A)
                        {
                            myData.FA6500_R[1] = charByte;
                            myData.FA6500_HEAD_R = 2;
                            Log.d("FA6500", "Get R_HEAD2 " + myData.FA6500_R_ByteCouter + " !");
                        }
                        else
                        {
                            Log.d("FA6500", "Err R_HEAD " + myData.FA6500_R_ByteCouter + " !");
                            myData.FA6500_R_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_R[j]=0;
                            myData.FA6500_HEAD_R = 0;
                        }
                    }

                    if(myData.FA6500_R_ByteCouter >= 256)
                    {
                        myData.FA6500_R_ByteCouter = 0;
                        for(int j=0;j<256;j++)
                            myData.FA6500_R[j]=0;
                        myData.FA6500_HEAD_R = 0;
                    }
                    break;
                default:
                    break;
            }
        }

        // Wrap guard for the text-frame buffer: at 2048 the last byte went to index 2047.
        // Everything text-frame related is dropped, including a frame in progress, while the L:/R:
        // state is left alone.
        if (myData.GetByteCounter >= 2048)
        {
            myData.HeadGetOne = 0;
            myData.GetTextHead = 0;
            myData.ENDCounter = 0;
            myData.TextHeadCounter = 0;

            for (int j = 0; j < 2048; j++)
            {
                myData.OptometryBuffer[j] = 0;
                myData.MyTextBuffer[j] = 0;
            }
            myData.GetByteCounter = 0;
        }
    }

}
