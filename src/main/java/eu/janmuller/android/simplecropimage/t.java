package eu.janmuller.android.simplecropimage;

/**
 * Int constants are inlined at compile time, so changing one requires rebuilding callers.
 */
public final class t {
    public static final int cancel = 0x7f0e004d;
    public static final int no_storage_card = 0x7f0e0077;
    public static final int not_enough_space = 0x7f0e0078;
    public static final int preparing_card = 0x7f0e0084;
    public static final int save = 0x7f0e009a;
    public static final int saving_image = 0x7f0e009c;
}
