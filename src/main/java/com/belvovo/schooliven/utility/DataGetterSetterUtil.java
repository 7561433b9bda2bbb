package com.belvovo.schooliven.utility;

/**
 * Holds the album last opened, for the photos request's callback.
 */
public class DataGetterSetterUtil {

    private static int albumId;

    public static int getAlbumId() {
        return albumId;
    }

    public static void setAlbumId(int albumId) {
        DataGetterSetterUtil.albumId = albumId;
    }
}
