package com.norralor.Record;

/**
 * Attribute sets read with obtainStyledAttributes by the custom views. Each array must be sorted
 * by attribute id, which holds because res/values/attrs.xml declares the attributes in this order.
 */
public class Styleables {

    public static class PlayerStyleables {

        // [0] the label shown as the key.
        public static final int[] InterviewDetailView = {
                R.attr.detailKey
        };

        // [0] the colour the button glyph is drawn with.
        public static final int[] PlayerButtons = {
                R.attr.buttonColor
        };

        // [0] aspect ratio, [1] resize to the video, [2] has a question panel, [3] player key.
        public static final int[] Player = {
                R.attr.aspectRatio,
                R.attr.resizeToVideo,
                R.attr.hasQuestion,
                R.attr.playerKey
        };
    }
}
