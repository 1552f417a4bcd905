package obtatia.cn.eyetest.activity;

import static obtatia.cn.eyetest.activity.ParseRefractorData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The autorefractors' records (src/test/resources/refractor: one real message per model, R -1.25/-0.50x180, L -1.00/-0.75x175,
 * PD 62) as ParseRefractorData reads them, one family of formats per test.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractorParsersTest {
    private final ParseRefractorData p = new ParseRefractorData();

    /** The message as the Bluetooth handler raises it: each byte cast to a char. */
    static String message(String name) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes(name)) s.append((char) x);
        return s.toString();
    }

    static byte[] bytes(String name) throws Exception {
        InputStream in = RefractorParsersTest.class.getResourceAsStream("/refractor/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Before
    public void clear() {
        R_SPH_AVG = R_SYL_AVG = R_AXIS_AVG = L_SPH_AVG = L_SYL_AVG = L_AXIS_AVG = PD = R_S_E_AVG = L_S_E_AVG = null;
        R_SPH_1 = KRT_D1R = KRT_A1R = KRT_D2R = KRT_A2R = KRT_D1L = KRT_A2L = null;
    }

    private static void averages(String rs, String rc, String ra, String ls, String lc, String la, String pd) {
        assertEquals(Arrays.asList(rs, rc, ra, ls, lc, la, pd),
                Arrays.asList(R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG, L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG, PD));
    }

    private static List<String> krt() {
        return Arrays.asList(KRT_D1R, KRT_A1R, KRT_D2R, KRT_A2R, KRT_D1L, KRT_A2L);
    }

    @Test
    public void labelledTextRecords() throws Exception {
        assertTrue(p.Parse_YWL_S011S001(message("m16_ywl.txt")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", " ");
        assertTrue(p.Parse_MoYan_Data(message("m15_moyan.txt")));
        averages("-1.75", "-0.75", "160", "-2.00", "-0.50", "010", "64.00");
        String fa6500 = message("m12_fa6500_ark7800ab.txt");
        assertTrue(p.Parse_FA_6500_Data(fa6500));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", " 62");
        clear();
        assertTrue(p.Parse_ARK_7800AB_Data(fa6500));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", " 62");
        clear();
        assertTrue(p.Parse_FA_6500K_Data(message("m12_fa6500k.txt")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", " 62");
        assertTrue(p.Parse_VS666_Data(message("m20_vs666.txt")));
        assertEquals(Arrays.asList("-1.25", "-0.50", "180", "-1.00", "-0.75", "175"),
                Arrays.asList(R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG, L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG));
        assertTrue(p.Parse_GrandSeiko_Data(message("m25_grandseiko.txt")));
        assertEquals(Arrays.asList("-1.25", " -0.50", "180", "-1.00", " -0.75", "175"),
                Arrays.asList(R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG, L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG));
        assertTrue(p.Parse_WelchVS100_Data(message("weilun_welch_vs100.txt")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62");
        assertEquals(Arrays.asList("-1.50", "-1.38"), Arrays.asList(R_S_E_AVG, L_S_E_AVG));
        assertFalse(p.Parse_MoYan_Data("<DAN,R,S=-1.75"));
    }

    @Test
    public void esrLineRecordsWithKeratometry() throws Exception {
        String ref = message("es_r_rm9300.txt");
        assertTrue(p.Parse_RM9300_Data(ref));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62");
        clear();
        assertTrue(p.Parse_RMK700_Data(ref));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62");
        clear();
        assertTrue(p.Parse_RMK800_700_Data(ref));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62");
        clear();
        p.Parse_RMK800_700_Data(message("m27_rmk800_krt.txt"));
        assertEquals(Arrays.asList("43.25", "180", "44.50", "90", "43.00", "85"), krt());
        assertEquals(null, R_SPH_AVG);
        assertFalse(p.Parse_RM9300_Data("ES-R-R -1.25 -0.50 180 62\r\nES-R-L -1.00 -0.75 175 62\r\nE"));
        assertFalse(p.Parse_RMK800_700_Data("\r\nES-R-R -1.25\r\nES-R-L -1.00 -0.75 175 62\r\nE"));
    }

    @Test
    public void topconRecords() throws Exception {
        assertTrue(p.Parse_RM_800_Data(message("m0_rm800.txt")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62.0");
        assertEquals(Arrays.asList("-1.50", "-1.38", "-1.25"), Arrays.asList(R_S_E_AVG, L_S_E_AVG, R_SPH_1));
        assertEquals(Arrays.asList("43.25", "180", "44.50", "90", "43.00", "85"), krt());
        clear();
        assertTrue(p.Parse_KR800A_Data(message("m0_kr800a.txt")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62.0");
        assertEquals(Arrays.asList("43.25", "180", "44.50", "90", "43.00", "85"), krt());
        clear();
        assertTrue(p.Parse_RM_8900_Data(message("m0_rm8900.txt")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62.0");
        assertEquals(Arrays.asList("-1.50", "-1.38", "-1.25"), Arrays.asList(R_S_E_AVG, L_S_E_AVG, R_SPH_1));
        assertFalse(p.Parse_RM_8900_Data(message("m0_rm8900.txt").substring(0, 1800)));
    }

    @Test
    public void nidekRecords() throws Exception {
        assertTrue(p.Parse_AR_1_Data(message("m0_nidek_ar1.txt")));
        averages("-01.25", "-00.50", "180", "-01.00", "-00.75", "175", "62");
        clear();
        // the same record after a framing byte
        assertTrue(p.Parse_AR_1_Data("\u0001" + message("m0_nidek_ar1.txt")));
        averages("-01.25", "-00.50", "180", "-01.00", "-00.75", "175", "62");
        assertEquals("-01.00", R_SPH_1);
        clear();
        assertTrue(p.Parse_AR_310A_Data(message("m0_nidek_ar310a.txt")));
        averages("-01.25", "-00.50", "180", "-01.00", "-00.75", "175", "62");
        clear();
        assertTrue(p.Parse_ARK_1_Data(message("m0_nidek_ark1.txt")));
        averages("-01.25", "-00.50", "180", "-01.00", "-00.75", "175", "62");
        clear();
        assertTrue(p.Parse_TONOREF_II_Data(message("m0_nidek_tonoref2_trailer.txt")));
        clear();
        // the model header first, whose TONOREF holds an OR
        assertTrue(p.Parse_TONOREF_II_Data(message("m0_nidek_tonoref2.txt")));
        assertEquals(Arrays.asList("-01.25", "-00.50", "180", "-01.00", "-00.75", "175"),
                Arrays.asList(R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG, L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG));
    }

    @Test
    public void fixedColumnAndJsonRecords() throws Exception {
        assertTrue(p.Parse_AR_800A_Data(message("m19_ar800a.txt")));
        averages(" -1.25", "-0.50", "180", " -1.00", "-0.75", "175", "62.0");
        assertEquals(" -1.25", R_SPH_1);
        assertTrue(p.Parse_WQJSON_Data(message("m28_weiqing.json")));
        averages("-1.25", "-0.50", "180", "-1.00", "-0.75", "175", "62");
        assertEquals(Arrays.asList("-1.50", "-1.38"), Arrays.asList(R_S_E_AVG, L_S_E_AVG));
        assertFalse(p.Parse_WQJSON_Data("{\"data\":{\"DS_OD\":\"-1.25D\"}}"));
    }
}
