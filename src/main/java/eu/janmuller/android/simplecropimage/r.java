package eu.janmuller.android.simplecropimage;

public final class r {
    public static final int image = 0x7f080082;

    public static final int discard = 0x7f08005e;
    public static final int save = 0x7f0800c2;
    public static final int rotateLeft = 0x7f0800be;
    public static final int rotateRight = 0x7f0800bf;
}
