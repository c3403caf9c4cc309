// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureConfig.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Result-intent extra holding the picked LocalMedia list. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
