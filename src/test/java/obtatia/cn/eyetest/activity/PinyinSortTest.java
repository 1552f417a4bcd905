/*
 * Checks the pinyin conversion and the three comparators that the list screens use. Names turn
 * into lowercase, toneless pinyin, and other characters are kept. Class names are ordered by grade
 * numeral and then by class number as a number. Sort letters put "@" first and "#" after the
 * letters.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import obtatia.cn.eyetest.pojo.ClassModel;
import obtatia.cn.eyetest.pojo.EquipmentList;

/** The list screens' sort letters and the order their comparators give. */
public class PinyinSortTest {

    @Test
    public void namesBecomeTonelessPinyinAndOtherCharactersStay() {
        assertEquals("zhangsan", PinyinUtils.getPingYin("张三"));
        // Digits pass through unchanged, so "2班" becomes "2ban".
        assertEquals("2ban", PinyinUtils.getPingYin("2班"));
        // The character 吕 is spelled with v, giving "lvxiao".
        assertEquals("lvxiao", PinyinUtils.getPingYin("吕晓"));
        // Only the prefix of getSelling's result is checked.
        assertTrue(CharacterParser.getInstance().getSelling("李四").startsWith("li"));
    }

    private static ClassModel classNamed(String name, String letters) {
        // Only the name comes from the JSON, and the sort letters are set afterwards. Because of
        // that, the comparators see exactly the letters each test gives.
        ClassModel m = new Gson().fromJson("{\"name\":\"" + name + "\"}", ClassModel.class);
        m.setSortLetters(letters);
        return m;
    }

    private static List<String> names(List<ClassModel> list) {
        List<String> out = new ArrayList<>();
        for (ClassModel m : list) {
            out.add(m.getName());
        }
        return out;
    }

    @Test
    public void classNamesSortByGradeNumeralThenClassNumber() {
        List<ClassModel> list = new ArrayList<>(Arrays.asList(
                classNamed("二年级1班", "E"), classNamed("一年级10班", "Y"), classNamed("一年级2班", "Y")));
        Collections.sort(list, new ClassNameComparator());
        assertEquals(Arrays.asList("一年级2班", "一年级10班", "二年级1班"), names(list));
    }

    @Test
    public void sortLettersPutAtFirstAndHashLast() {
        List<ClassModel> list = new ArrayList<>(Arrays.asList(classNamed("c", "#"), classNamed("b", "B"),
                classNamed("a", "A"), classNamed("d", "@")));
        Collections.sort(list, new ClassPinyinComparator());
        assertEquals(Arrays.asList("d", "a", "b", "c"), names(list));

        EquipmentList hash = new EquipmentList();
        hash.setSortLetters("#");
        EquipmentList z = new EquipmentList();
        z.setSortLetters("Z");
        List<EquipmentList> devices = new ArrayList<>(Arrays.asList(hash, z));
        // DevideComparator also puts "#" after "Z". The assertion compares the same two instances
        // in their new order.
        Collections.sort(devices, new DevideComparator());
        assertEquals(Arrays.asList(z, hash), devices);
    }
}
