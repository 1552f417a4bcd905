package obtatia.cn.eyetest.activity;

/**
 * 汉字转换拼音: the search boxes match a typed text against the pinyin of a name.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The whole text as toneless lowercase pinyin, e.g. "李四" gives "lisi".
     */
    public String getSelling(String chs) {
        return PinyinUtils.getPingYin(chs);
    }
}
