package com.galvivo.chat.view.emoji.icons;

/**
 * One emoji of the panel; its text is the emoji's own characters.
 */
public class Emojicon {
    private static final int[] FACES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B, 0x1F60D, 0x1F618,
            0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631, 0x1F634};
    private static final int[] THINGS = {
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F44C, 0x270C, 0x1F4AA, 0x1F44B, 0x2764, 0x1F494, 0x1F525, 0x1F389,
            0x1F381, 0x1F339, 0x1F31F, 0x1F4AF, 0x1F3B5, 0x1F3AC, 0x1F37A, 0x1F36D, 0x1F436, 0x1F431, 0x1F434, 0x1F680};

    private final String emoji;

    private Emojicon(int codePoint) {
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }

    /**
     * The emoji of panel page id: 1 faces, 2 gestures and things; none for another id.
     */
    public static Emojicon[] getEmojicons(int id) {
        int[] codePoints = id == 1 ? FACES : id == 2 ? THINGS : new int[0];
        Emojicon[] emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            emojicons[i] = new Emojicon(codePoints[i]);
        }
        return emojicons;
    }

    /**
     * Whether the text has an emoji of the panel at index; its length in chars if so, else 0.
     */
    public static int emojiLengthAt(CharSequence text, int index) {
        int codePoint = Character.codePointAt(text, index);
        for (int[] group : new int[][]{FACES, THINGS}) {
            for (int value : group) {
                if (value == codePoint) {
                    return Character.charCount(codePoint);
                }
            }
        }
        return 0;
    }
}
