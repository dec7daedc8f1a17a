package eu.janmuller.android.simplecropimage;

/**
 * Compile-time constants; Java inlines them into callers, so edited values need callers
 * recompiled.
 */
public final class q {
    public static final int btn_crop_operator = 0x7f07006b;
    public static final int btn_crop_pressed = 0x7f07006c;
    public static final int ic_rotate_left = 0x7f0700c8;
    public static final int ic_rotate_right = 0x7f0700c9;
    public static final int indicator_autocrop = 0x7f0700d4;
    public static final int selector_crop_button = 0x7f0700f9;

    public static final int camera_crop_height = 0x7f070070;
    public static final int camera_crop_width = 0x7f070071;
}
