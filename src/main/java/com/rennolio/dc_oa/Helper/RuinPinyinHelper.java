package com.rennolio.dc_oa.Helper;

import android.text.TextUtils;

import com.rennolio.dc_oa.R;

/**
 * Text avatars: the short name drawn in the circle and its background colour.
 */
public class RuinPinyinHelper {
    private static final int[] COLORS = {R.color.avatar_red, R.color.avatar_orange, R.color.avatar_green,
            R.color.avatar_teal, R.color.avatar_blue, R.color.avatar_purple};

    /**
     * A Chinese name gives its last two characters ("王小明" gives "小明"), other names their initials ("Li Na" gives "LN").
     */
    public static String getSimpligyName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            return "";
        }
        String name = realName.trim();
        if (containsChinese(name)) {
            // Names of one or two characters are returned whole.
            return name.length() > 2 ? name.substring(name.length() - 2) : name;
        }
        StringBuilder initials = new StringBuilder();
        for (String word : name.split("\\s+")) {
            // At most two initials, e.g. "Anna Maria Li" gives "AM".
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }

    /**
     * The colour resource of a name, the same for the same first character; 0 for no name.
     */
    public static int getColorByZimu(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // The character code modulo 6 picks the colour, e.g. 'A' (65) gives index 5,
        // avatar_purple.
        return COLORS[name.charAt(0) % COLORS.length];
    }

    public static boolean containsChinese(String str) {
        // Tests only the basic CJK range; null gives false.
        return str != null && str.matches(".*[\\u4e00-\\u9fa5].*");
    }
}
