package eu.janmuller.android.simplecropimage;

/**
 * The resource ids of the crop library's own screen.
 */
public final class R {

    public static final class drawable {
        public static final int btn_crop_operator = 0x7f07006b;
        public static final int btn_crop_pressed = 0x7f07006c;
        public static final int ic_rotate_left = 0x7f0700c8;
        public static final int ic_rotate_right = 0x7f0700c9;
        public static final int indicator_autocrop = 0x7f0700d4;
        public static final int selector_crop_button = 0x7f0700f9;

        public static final int camera_crop_height = 0x7f070070;
        public static final int camera_crop_width = 0x7f070071;
    }

    public static final class id {
        public static final int image = 0x7f080082;

        public static final int discard = 0x7f08005e;
        public static final int save = 0x7f0800c2;
        public static final int rotateLeft = 0x7f0800be;
        public static final int rotateRight = 0x7f0800bf;
    }

    public static final class layout {
        public static final int cropimage = 0x7f0b0021;
        public static final int main = 0x7f0b0037;
    }

    public static final class string {
        public static final int cancel = 0x7f0e004d;
        public static final int no_storage_card = 0x7f0e0077;
        public static final int not_enough_space = 0x7f0e0078;
        public static final int preparing_card = 0x7f0e0084;
        public static final int save = 0x7f0e009a;
        public static final int saving_image = 0x7f0e009c;
    }
}
