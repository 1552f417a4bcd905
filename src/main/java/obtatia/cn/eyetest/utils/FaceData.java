/*
 * Maps text codes that start with a slash and colon to animated emoji image resources, so text can
 * be checked against known codes and drawn as images. Forty named constants give callers fixed
 * spellings for some of the codes. The static initializer fills gifFaceInfo once, when the class
 * is first initialized, by passing each code and its resource id to addString. Lookups go through
 * the map by exact string key, so a code is found only when the text holds the whole code with the
 * same case and punctuation. The constants and the literal strings in the initializer share one
 * key space.
 */
package obtatia.cn.eyetest.utils;

import java.util.HashMap;
import java.util.Map;

import obtatia.cn.eyetest.R;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class FaceData {

	/**
	 * Each constant is used as a key of gifFaceInfo, and case matters: faceCodeD2 ("/::d") and
	 * faceCodeD ("/::D") are different keys that resolve to emoji_22 and emoji_13.
	 */
	public static final String faceCodeSmile = "/::)";
	public static final String faceCodeO = "/::O";
	public static final String faceCodeDizzy = "/::-|";
	public static final String faceCodeAt = "/::@";
	public static final String faceCodeP = "/::P";
	public static final String faceCodeD = "/::D";
	public static final String faceCodeFrown = "/::(";
	public static final String faceCodePlus = "/::+";
	public static final String faceCodeQ = "/::Q";
	public static final String faceCodeT = "/::T";
	public static final String faceCodeCoverP = "/:,@P";
	public static final String faceCodeWink = "/::~";
	public static final String faceCodeCoverD = "/:,@-D";
	public static final String faceCodeD2 = "/::d";
	public static final String faceCodeCoverO = "/:,@o";
	public static final String faceCodeG = "/::g";
	public static final String faceCodeSleepy = "/:|-)";
	public static final String faceCodeExclaim = "/::!";
	public static final String faceCodeL = "/::L";
	public static final String faceCodeGreater = "/::>";
	public static final String faceCodeCoverAt = "/::,@";
	public static final String faceCodeCoverF = "/:,@f";
	public static final String faceCodeB = "/::B";
	public static final String faceCodeQuestion = "/:?";
	public static final String faceCodeCoverX = "/:,@x";
	public static final String faceCodeCoverAt2 = "/:,@@";
	public static final String faceCodeCoverExclaim = "/:,@!";
	public static final String faceCodeExclaims = "/:!!!";
	public static final String faceCodeXx = "/:xx";
	public static final String faceCodeBye = "/:bye";
	public static final String faceCodeShake = "/:shake";
	public static final String faceCodeLove = "/:love";
	public static final String faceCodeJump = "/:jump";
	public static final String faceCodeBlank = "/::|";
	public static final String faceCodePig = "/:pig";
	public static final String faceCode8Smile = "/:8-)";
	public static final String faceCodeDollar = "/::$";
	public static final String faceCodeX = "/::X";
	public static final String faceCodeZ = "/::Z";

	/**
	 * In Java the \' escape is just a single quote, so the value is /::'( — the same quote
	 * character that the literal /::'| in the emoji_50 entry uses without escaping.
	 */
	public static final String faceCodeCry = "/::\'(";
	/**
	 * Gif emoji 的缓存
	 */
	public static Map<String, Integer> gifFaceInfo = new HashMap<String, Integer>();
	// 加载 emoji gif到 缓存
	static {
		// Runs once at class initialization, before any code can read gifFaceInfo through
		// FaceData. Entries are added in resource order from emoji_00 to emoji_104, but HashMap
		// keeps no order, so readers of the map never see that sequence.
		addString(gifFaceInfo, faceCodeSmile, R.mipmap.emoji_00);
		addString(gifFaceInfo, faceCodeWink, R.mipmap.emoji_01);
		addString(gifFaceInfo, faceCodeB, R.mipmap.emoji_02);
		addString(gifFaceInfo, faceCodeBlank, R.mipmap.emoji_03);
		addString(gifFaceInfo, faceCode8Smile, R.mipmap.emoji_04);
		// Codes without a named constant are written as literals here. They are ordinary keys like
		// the rest, so a caller who needs one must repeat the exact literal.
		addString(gifFaceInfo, "/::<", R.mipmap.emoji_05);
		addString(gifFaceInfo, faceCodeDollar, R.mipmap.emoji_06);
		addString(gifFaceInfo, faceCodeX, R.mipmap.emoji_07);
		addString(gifFaceInfo, faceCodeZ, R.mipmap.emoji_08);
		addString(gifFaceInfo, faceCodeCry, R.mipmap.emoji_09);
		addString(gifFaceInfo, faceCodeDizzy, R.mipmap.emoji_10);
		addString(gifFaceInfo, faceCodeAt, R.mipmap.emoji_11);
		addString(gifFaceInfo, faceCodeP, R.mipmap.emoji_12);
		addString(gifFaceInfo, faceCodeD, R.mipmap.emoji_13);
		addString(gifFaceInfo, faceCodeO, R.mipmap.emoji_14);
		addString(gifFaceInfo, faceCodeFrown, R.mipmap.emoji_15);
		addString(gifFaceInfo, faceCodePlus, R.mipmap.emoji_16);
		// This key and the one after it, /:--b and [囧], both point to emoji_17, so that image can
		// be reached from two codes. A reverse lookup from resource id to code would find two
		// candidates here.
		addString(gifFaceInfo, "/:--b", R.mipmap.emoji_17);
		addString(gifFaceInfo, "[囧]", R.mipmap.emoji_17);
		addString(gifFaceInfo, faceCodeQ, R.mipmap.emoji_18);
		addString(gifFaceInfo, faceCodeT, R.mipmap.emoji_19);
		addString(gifFaceInfo, faceCodeCoverP, R.mipmap.emoji_20);
		addString(gifFaceInfo, faceCodeCoverD, R.mipmap.emoji_21);
		addString(gifFaceInfo, faceCodeD2, R.mipmap.emoji_22);
		addString(gifFaceInfo, faceCodeCoverO, R.mipmap.emoji_23);
		addString(gifFaceInfo, faceCodeG, R.mipmap.emoji_24);
		addString(gifFaceInfo, faceCodeSleepy, R.mipmap.emoji_25);
		addString(gifFaceInfo, faceCodeExclaim, R.mipmap.emoji_26);
		addString(gifFaceInfo, faceCodeL, R.mipmap.emoji_27);
		addString(gifFaceInfo, faceCodeGreater, R.mipmap.emoji_28);
		addString(gifFaceInfo, faceCodeCoverAt, R.mipmap.emoji_29);
		addString(gifFaceInfo, faceCodeCoverF, R.mipmap.emoji_30);
		addString(gifFaceInfo, "/::-S", R.mipmap.emoji_31);
		addString(gifFaceInfo, faceCodeQuestion, R.mipmap.emoji_32);
		addString(gifFaceInfo, faceCodeCoverX, R.mipmap.emoji_33);
		addString(gifFaceInfo, faceCodeCoverAt2, R.mipmap.emoji_34);
		addString(gifFaceInfo, "/::8", R.mipmap.emoji_35);
		addString(gifFaceInfo, faceCodeCoverExclaim, R.mipmap.emoji_36);
		addString(gifFaceInfo, faceCodeExclaims, R.mipmap.emoji_37);
		addString(gifFaceInfo, faceCodeXx, R.mipmap.emoji_38);
		addString(gifFaceInfo, faceCodeBye, R.mipmap.emoji_39);
		addString(gifFaceInfo, "/:wipe", R.mipmap.emoji_40);
		addString(gifFaceInfo, "/:dig", R.mipmap.emoji_41);
		addString(gifFaceInfo, "/:handclap", R.mipmap.emoji_42);
		addString(gifFaceInfo, "/:&-(", R.mipmap.emoji_43);
		addString(gifFaceInfo, "/:B-)", R.mipmap.emoji_44);
		addString(gifFaceInfo, "/:<@", R.mipmap.emoji_45);
		addString(gifFaceInfo, "/:@>", R.mipmap.emoji_46);
		addString(gifFaceInfo, "/::-O", R.mipmap.emoji_47);
		addString(gifFaceInfo, "/:>-|", R.mipmap.emoji_48);
		addString(gifFaceInfo, "/:P-(", R.mipmap.emoji_49);
		addString(gifFaceInfo, "/::'|", R.mipmap.emoji_50);
		addString(gifFaceInfo, "/:X-)", R.mipmap.emoji_51);
		addString(gifFaceInfo, "/::*", R.mipmap.emoji_52);
		addString(gifFaceInfo, "/:@x", R.mipmap.emoji_53);
		addString(gifFaceInfo, "/:8*", R.mipmap.emoji_54);
		addString(gifFaceInfo, "/:pd", R.mipmap.emoji_55);
		addString(gifFaceInfo, "/:<W>", R.mipmap.emoji_56);
		addString(gifFaceInfo, "/:beer", R.mipmap.emoji_57);
		addString(gifFaceInfo, "/:basketb", R.mipmap.emoji_58);
		addString(gifFaceInfo, "/:oo", R.mipmap.emoji_59);
		addString(gifFaceInfo, "/:coffee", R.mipmap.emoji_60);
		addString(gifFaceInfo, "/:eat", R.mipmap.emoji_61);
		// This literal has the same value as faceCodePig, so it is also the key for that constant.
		// Changing one spelling without the other would leave faceCodePig with no image.
		addString(gifFaceInfo, "/:pig", R.mipmap.emoji_62);
		addString(gifFaceInfo, "/:rose", R.mipmap.emoji_63);
		addString(gifFaceInfo, "/:fade", R.mipmap.emoji_64);
		addString(gifFaceInfo, "/:showlove", R.mipmap.emoji_65);
		addString(gifFaceInfo, "/:heart", R.mipmap.emoji_66);
		addString(gifFaceInfo, "/:break", R.mipmap.emoji_67);
		addString(gifFaceInfo, "/:cake", R.mipmap.emoji_68);
		addString(gifFaceInfo, "/:li", R.mipmap.emoji_69);
		addString(gifFaceInfo, "/:bome", R.mipmap.emoji_70);
		addString(gifFaceInfo, "/:kn", R.mipmap.emoji_71);
		addString(gifFaceInfo, "/:footb", R.mipmap.emoji_72);// 足球
		addString(gifFaceInfo, "/:ladybug", R.mipmap.emoji_73);// 瓢虫
		addString(gifFaceInfo, "/:shit", R.mipmap.emoji_74);
		addString(gifFaceInfo, "/:moon", R.mipmap.emoji_75);
		addString(gifFaceInfo, "/:sun", R.mipmap.emoji_76);
		addString(gifFaceInfo, "/:gift", R.mipmap.emoji_77);
		addString(gifFaceInfo, "/:hug", R.mipmap.emoji_78);// 抱抱
		addString(gifFaceInfo, "/:strong", R.mipmap.emoji_79);
		addString(gifFaceInfo, "/:weak", R.mipmap.emoji_80);
		addString(gifFaceInfo, "/:share", R.mipmap.emoji_81);
		addString(gifFaceInfo, "/:v", R.mipmap.emoji_82);// 胜利
		addString(gifFaceInfo, "/:@)", R.mipmap.emoji_83);
		addString(gifFaceInfo, "/:jj", R.mipmap.emoji_84);
		addString(gifFaceInfo, "/:@@", R.mipmap.emoji_85);
		addString(gifFaceInfo, "/:bad", R.mipmap.emoji_86);
		addString(gifFaceInfo, "/:lvu", R.mipmap.emoji_87);
		addString(gifFaceInfo, "/:no", R.mipmap.emoji_88);// 不可以
		addString(gifFaceInfo, "/:ok", R.mipmap.emoji_89);
		addString(gifFaceInfo, faceCodeLove, R.mipmap.emoji_90);
		addString(gifFaceInfo, "/:<L>", R.mipmap.emoji_91);
		addString(gifFaceInfo, faceCodeJump, R.mipmap.emoji_92);
		addString(gifFaceInfo, faceCodeShake, R.mipmap.emoji_93);
		addString(gifFaceInfo, "/:<O>", R.mipmap.emoji_94);
		addString(gifFaceInfo, "/:circle", R.mipmap.emoji_95);// 转圈
		addString(gifFaceInfo, "/:kotow", R.mipmap.emoji_96);
		addString(gifFaceInfo, "/:turn", R.mipmap.emoji_97);
		addString(gifFaceInfo, "/:skip", R.mipmap.emoji_98);// 跳跳
		addString(gifFaceInfo, "/:&>", R.mipmap.emoji_99);
		addString(gifFaceInfo, "/:#-0", R.mipmap.emoji_100);
		addString(gifFaceInfo, "/:hiphot", R.mipmap.emoji_101);
		addString(gifFaceInfo, "/:kiss", R.mipmap.emoji_102);
		addString(gifFaceInfo, "/:<&", R.mipmap.emoji_103);
		// Adding a code after this entry needs only another addString call. Reusing an existing
		// key would replace the earlier resource id, because HashMap.put keeps the latest value.
		addString(gifFaceInfo, "/:oY", R.mipmap.emoji_104);
	}

	/**
	 * 将gif装入 hashMap中
	 */
	private static void addString(Map<String, Integer> hashMap,
			String faceGifName, int resImageID) {
		// A key that is already present has its id replaced by the new one. The int is stored as a
		// boxed Integer.
		hashMap.put(faceGifName, resImageID);
	}
}
