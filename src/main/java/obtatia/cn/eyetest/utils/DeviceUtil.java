/*
 * Reports whether the screen counts as large and reads the CPU hardware name from the Linux
 * cpuinfo file; two chip-name constants are also exposed through getters.
 */
package obtatia.cn.eyetest.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtil {
    public static final String Private_CPUModle = " sun8i";
    public static final String StrRK3288 = "RK3288";

    public static boolean isPad(Context context) {
        // Masks the size bits of screenLayout; LARGE and XLARGE pass, while SMALL, NORMAL and
        // UNDEFINED (0) do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public  static String GetCPUName() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while((line = br.readLine()) != null) {
                if(line.contains("Hardware")){
                    String[] arry =line.split(":");
                    // Returns the text after the first colon untrimmed, keeping any leading
                    // whitespace; text after a second colon is dropped.
                    return  arry[1];
                }
            }
            br.close();
            return null;
        } catch(IOException e) {
            return null;
        } finally {
            // The finally block closes the reader on every path, including the early return in the
            // loop that skips br.close().
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getPrivateCPUModle() {
        return Private_CPUModle;
    }

    public static String getRK3288() {
        return StrRK3288;
    }
}
