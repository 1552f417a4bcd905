/*
 * Turns text codes, each a slash and a colon followed by a short symbol or word, into inline
 * images. A static block pairs each code constant with the mipmap drawable of the same index,
 * compiles it into a literal regex and keeps it in one shared map. addSmiles walks that map, finds
 * every occurrence in a Spannable and covers it with an ImageSpan. getSmiledText wraps plain text
 * before doing the same, and containsKey only reports whether any code occurs.
 */
package obtatia.cn.eyetest.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;

public class SmileUtils {
	/**
	 * Each constant is the exact text typed for one emoticon, and the number in its name matches
	 * the drawable it is paired with below. Matching is case-sensitive, so /::D and /::d map to
	 * different images.
	 */
	public static final String emoji_00 = "/::)";
	public static final String emoji_01 = "/::~";
	public static final String emoji_02 = "/::B";
	public static final String emoji_03 = "/::|";
	public static final String emoji_04 = "/:8-)";
	public static final String emoji_05 = "/::<";
	public static final String emoji_06 = "/::$";
	public static final String emoji_07 = "/::X";
	public static final String emoji_08 = "/::Z";
	public static final String emoji_09 = "/::'(";
	public static final String emoji_10 = "/::-|";
	public static final String emoji_11 = "/::@";
	public static final String emoji_12 = "/::P";
	public static final String emoji_13 = "/::D";
	public static final String emoji_14 = "/::O";
	public static final String emoji_15 = "/::(";
	public static final String emoji_16 = "/::+";
	public static final String emoji_17 = "/:--b";
	public static final String emoji_18 = "/::Q";
	public static final String emoji_19 = "/::T";
	public static final String emoji_20 = "/:,@P";
	public static final String emoji_21 = "/:,@-D";
	public static final String emoji_22 = "/::d";
	public static final String emoji_23 = "/:,@o";
	public static final String emoji_24 = "/::g";
	public static final String emoji_25 = "/:|-)";
	public static final String emoji_26 = "/::!";
	public static final String emoji_27 = "/::L";
	public static final String emoji_28 = "/::>";
	public static final String emoji_29 = "/::,@";
	public static final String emoji_30 = "/:,@f";
	public static final String emoji_31 = "/::-S";
	public static final String emoji_32 = "/:?";
	public static final String emoji_33 = "/:,@x";
	public static final String emoji_34 = "/:,@@";
	public static final String emoji_35 = "/::8";
	public static final String emoji_36 = "/:,@!";
	public static final String emoji_37 = "/:!!!";
	public static final String emoji_38 = "/:xx";
	public static final String emoji_39 = "/:bye";
	public static final String emoji_40 = "/:wipe";
	public static final String emoji_41 = "/:dig";
	public static final String emoji_42 = "/:handclap";
	public static final String emoji_43 = "/:&-(";
	public static final String emoji_44 = "/:B-)";
	public static final String emoji_45 = "/:<@";
	public static final String emoji_46 = "/:@>";
	public static final String emoji_47 = "/::-O";
	public static final String emoji_48 = "/:>-|";
	public static final String emoji_49 = "/:P-(";
	public static final String emoji_50 = "/::'|";
	public static final String emoji_51 = "/:X-)";
	public static final String emoji_52 = "/::*";
	public static final String emoji_53 = "/:@x";
	public static final String emoji_54 = "/:8*";
	public static final String emoji_55 = "/:pd";
	public static final String emoji_56 = "/:<W>";
	public static final String emoji_57 = "/:beer";
	public static final String emoji_58 = "/:basketb";
	public static final String emoji_59 = "/:oo";
	public static final String emoji_60 = "/:coffee";
	public static final String emoji_61 = "/:eat";
	public static final String emoji_62 = "/:pig";
	public static final String emoji_63 = "/:rose";
	public static final String emoji_64 = "/:fade";
	public static final String emoji_65 = "/:showlove";
	public static final String emoji_66 = "/:heart";
	public static final String emoji_67 = "/:break";
	public static final String emoji_68 = "/:cake";
	public static final String emoji_69 = "/:li";
	public static final String emoji_70 = "/:bome";
	public static final String emoji_71 = "/:kn";
	public static final String emoji_72 = "/:footb";
	public static final String emoji_73 = "/:ladybug";
	public static final String emoji_74 = "/:shit";
	public static final String emoji_75 = "/:moon";
	public static final String emoji_76 = "/:sun";
	public static final String emoji_77 = "/:gift";
	public static final String emoji_78 = "/:hug";
	public static final String emoji_79 = "/:strong";
	public static final String emoji_80 = "/:weak";
	public static final String emoji_81 = "/:share";
	public static final String emoji_82 = "/:v";
	public static final String emoji_83 = "/:@)";
	public static final String emoji_84 = "/:jj";
	public static final String emoji_85 = "/:@@";
	public static final String emoji_86 = "/:bad";
	public static final String emoji_87 = "/:lvu";
	public static final String emoji_88 = "/:no";
	public static final String emoji_89 = "/:ok";
	public static final String emoji_90 = "/:love";
	public static final String emoji_91 = "/:<L>";
	public static final String emoji_92 = "/:jump";
	public static final String emoji_93 = "/:shake";
	public static final String emoji_94 = "/:<O>";
	public static final String emoji_95 = "/:circle";
	public static final String emoji_96 = "/:kotow";
	public static final String emoji_97 = "/:turn";
	public static final String emoji_98 = "/:skip";
	public static final String emoji_99 = "/:&>";
	public static final String emoji_100 = "/:#-0";
	public static final String emoji_101 = "/:hiphot";
	public static final String emoji_102 = "/:kiss";
	public static final String emoji_103 = "/:<&";
	public static final String emoji_104 = "/:oY";

	/**
	 * Shared factory that getSmiledText uses to wrap any CharSequence into a Spannable that can
	 * carry spans.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Keys are compiled Patterns, which compare by identity, so the map is only iterated and never
	 * looked up by key. A HashMap gives no fixed iteration order, so when two codes overlap in one
	 * text, which of them is tried first is not defined.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	static {
		// Runs once when the class is loaded, before any method can read the map, and fills it
		// with 105 entries, emoji_00 through emoji_104.
		addPattern(emoticons, emoji_00, R.mipmap.emoji_00);
		addPattern(emoticons, emoji_01, R.mipmap.emoji_01);
		addPattern(emoticons, emoji_02, R.mipmap.emoji_02);
		addPattern(emoticons, emoji_03, R.mipmap.emoji_03);
		addPattern(emoticons, emoji_04, R.mipmap.emoji_04);
		addPattern(emoticons, emoji_05, R.mipmap.emoji_05);
		addPattern(emoticons, emoji_06, R.mipmap.emoji_06);
		addPattern(emoticons, emoji_07, R.mipmap.emoji_07);
		addPattern(emoticons, emoji_08, R.mipmap.emoji_08);
		addPattern(emoticons, emoji_09, R.mipmap.emoji_09);
		addPattern(emoticons, emoji_10, R.mipmap.emoji_10);
		addPattern(emoticons, emoji_11, R.mipmap.emoji_11);
		addPattern(emoticons, emoji_12, R.mipmap.emoji_12);
		addPattern(emoticons, emoji_13, R.mipmap.emoji_13);
		addPattern(emoticons, emoji_14, R.mipmap.emoji_14);
		addPattern(emoticons, emoji_15, R.mipmap.emoji_15);
		addPattern(emoticons, emoji_16, R.mipmap.emoji_16);
		addPattern(emoticons, emoji_17, R.mipmap.emoji_17);
		addPattern(emoticons, emoji_18, R.mipmap.emoji_18);
		addPattern(emoticons, emoji_19, R.mipmap.emoji_19);
		addPattern(emoticons, emoji_20, R.mipmap.emoji_20);
		addPattern(emoticons, emoji_21, R.mipmap.emoji_21);
		addPattern(emoticons, emoji_22, R.mipmap.emoji_22);
		addPattern(emoticons, emoji_23, R.mipmap.emoji_23);
		addPattern(emoticons, emoji_24, R.mipmap.emoji_24);
		addPattern(emoticons, emoji_25, R.mipmap.emoji_25);
		addPattern(emoticons, emoji_26, R.mipmap.emoji_26);
		addPattern(emoticons, emoji_27, R.mipmap.emoji_27);
		addPattern(emoticons, emoji_28, R.mipmap.emoji_28);
		addPattern(emoticons, emoji_29, R.mipmap.emoji_29);
		addPattern(emoticons, emoji_30, R.mipmap.emoji_30);
		addPattern(emoticons, emoji_31, R.mipmap.emoji_31);
		addPattern(emoticons, emoji_32, R.mipmap.emoji_32);
		addPattern(emoticons, emoji_33, R.mipmap.emoji_33);
		addPattern(emoticons, emoji_34, R.mipmap.emoji_34);
		addPattern(emoticons, emoji_35, R.mipmap.emoji_35);
		addPattern(emoticons, emoji_36, R.mipmap.emoji_36);
		addPattern(emoticons, emoji_37, R.mipmap.emoji_37);
		addPattern(emoticons, emoji_38, R.mipmap.emoji_38);
		addPattern(emoticons, emoji_39, R.mipmap.emoji_39);
		addPattern(emoticons, emoji_40, R.mipmap.emoji_40);
		addPattern(emoticons, emoji_41, R.mipmap.emoji_41);
		addPattern(emoticons, emoji_42, R.mipmap.emoji_42);
		addPattern(emoticons, emoji_43, R.mipmap.emoji_43);
		addPattern(emoticons, emoji_44, R.mipmap.emoji_44);
		addPattern(emoticons, emoji_45, R.mipmap.emoji_45);
		addPattern(emoticons, emoji_46, R.mipmap.emoji_46);
		addPattern(emoticons, emoji_47, R.mipmap.emoji_47);
		addPattern(emoticons, emoji_48, R.mipmap.emoji_48);
		addPattern(emoticons, emoji_49, R.mipmap.emoji_49);
		addPattern(emoticons, emoji_50, R.mipmap.emoji_50);
		addPattern(emoticons, emoji_51, R.mipmap.emoji_51);
		addPattern(emoticons, emoji_52, R.mipmap.emoji_52);
		addPattern(emoticons, emoji_53, R.mipmap.emoji_53);
		addPattern(emoticons, emoji_54, R.mipmap.emoji_54);
		addPattern(emoticons, emoji_55, R.mipmap.emoji_55);
		addPattern(emoticons, emoji_56, R.mipmap.emoji_56);
		addPattern(emoticons, emoji_57, R.mipmap.emoji_57);
		addPattern(emoticons, emoji_58, R.mipmap.emoji_58);
		addPattern(emoticons, emoji_59, R.mipmap.emoji_59);
		addPattern(emoticons, emoji_60, R.mipmap.emoji_60);
		addPattern(emoticons, emoji_61, R.mipmap.emoji_61);
		addPattern(emoticons, emoji_62, R.mipmap.emoji_62);
		addPattern(emoticons, emoji_63, R.mipmap.emoji_63);
		addPattern(emoticons, emoji_64, R.mipmap.emoji_64);
		addPattern(emoticons, emoji_65, R.mipmap.emoji_65);
		addPattern(emoticons, emoji_66, R.mipmap.emoji_66);
		addPattern(emoticons, emoji_67, R.mipmap.emoji_67);
		addPattern(emoticons, emoji_68, R.mipmap.emoji_68);
		addPattern(emoticons, emoji_69, R.mipmap.emoji_69);
		addPattern(emoticons, emoji_70, R.mipmap.emoji_70);
		addPattern(emoticons, emoji_71, R.mipmap.emoji_71);
		addPattern(emoticons, emoji_72, R.mipmap.emoji_72);
		addPattern(emoticons, emoji_73, R.mipmap.emoji_73);
		addPattern(emoticons, emoji_74, R.mipmap.emoji_74);
		addPattern(emoticons, emoji_75, R.mipmap.emoji_75);
		addPattern(emoticons, emoji_76, R.mipmap.emoji_76);
		addPattern(emoticons, emoji_77, R.mipmap.emoji_77);
		addPattern(emoticons, emoji_78, R.mipmap.emoji_78);
		addPattern(emoticons, emoji_79, R.mipmap.emoji_79);
		addPattern(emoticons, emoji_80, R.mipmap.emoji_80);
		addPattern(emoticons, emoji_81, R.mipmap.emoji_81);
		addPattern(emoticons, emoji_82, R.mipmap.emoji_82);
		addPattern(emoticons, emoji_83, R.mipmap.emoji_83);
		addPattern(emoticons, emoji_84, R.mipmap.emoji_84);
		addPattern(emoticons, emoji_85, R.mipmap.emoji_85);
		addPattern(emoticons, emoji_86, R.mipmap.emoji_86);
		addPattern(emoticons, emoji_87, R.mipmap.emoji_87);
		addPattern(emoticons, emoji_88, R.mipmap.emoji_88);
		addPattern(emoticons, emoji_89, R.mipmap.emoji_89);
		addPattern(emoticons, emoji_90, R.mipmap.emoji_90);
		addPattern(emoticons, emoji_91, R.mipmap.emoji_91);
		addPattern(emoticons, emoji_92, R.mipmap.emoji_92);
		addPattern(emoticons, emoji_93, R.mipmap.emoji_93);
		addPattern(emoticons, emoji_94, R.mipmap.emoji_94);
		addPattern(emoticons, emoji_95, R.mipmap.emoji_95);
		addPattern(emoticons, emoji_96, R.mipmap.emoji_96);
		addPattern(emoticons, emoji_97, R.mipmap.emoji_97);
		addPattern(emoticons, emoji_98, R.mipmap.emoji_98);
		addPattern(emoticons, emoji_99, R.mipmap.emoji_99);
		addPattern(emoticons, emoji_100, R.mipmap.emoji_100);
		addPattern(emoticons, emoji_101, R.mipmap.emoji_101);
		addPattern(emoticons, emoji_102, R.mipmap.emoji_102);
		addPattern(emoticons, emoji_103, R.mipmap.emoji_103);
		addPattern(emoticons, emoji_104, R.mipmap.emoji_104);
	}

	private static void addPattern(Map<Pattern, Integer> map, String smile,
			int resource) {
		// Pattern.quote makes the code match literally. Without it, characters such as ), |, $, ?
		// or * in codes like /::) or /:? would be read as regex syntax and would either fail to
		// compile or match the wrong text.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * Changes the given spannable in place by putting an ImageSpan over every occurrence of every
	 * known code. Returns true if at least one span was set.
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		// Set only when a span is actually added, never when a match is skipped.
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			// Matching runs on the characters of the spannable, which ImageSpans leave unchanged.
			// Codes already shown as images are therefore found again on a repeat call.
			Matcher matcher = entry.getKey().matcher(spannable);
			// find resumes after the end of the previous match, so adjacent repeats such as
			// /:ok/:ok each get their own span.
			while (matcher.find()) {
				boolean set = true;
				// getSpans returns the image spans that overlap the match. Each one lying wholly
				// inside the match is removed so it can be replaced, but the first one reaching
				// outside the match stops the loop and leaves this match without a new image. For
				// a code at 3..7, an existing span at 3..7 or 4..6 is removed, while a span at
				// 0..5 sets set to false. Spans removed before the blocking one stay removed.
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the code
					// outside the image, so typing next to it does not stretch the image over new
					// characters.
					spannable.setSpan(
							new ImageSpan(context, entry.getValue()),
							matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// True also when an identical span was only replaced. A second call on the same text
		// therefore removes and re-adds each image and returns true again.
		return hasChanges;
	}
	
	/**
	 * Builds a new Spannable from the factory for the given text, adds images to it and returns
	 * that object. The change flag from addSmiles is dropped, so callers cannot tell from the
	 * result whether any code was found.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}
	
	/**
	 * 判断是否有匹配内容
	 */
	public static boolean containsKey(String str) {
		// Returns true as soon as any one pattern finds its code anywhere in str, so "ok /:ok" is
		// true. An empty string matches nothing and gives false. No spans are read or built.
		boolean b = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(str);
			if (matcher.find()) {
				b = true;
				break;
			}
		}
		return b;
	}
}
