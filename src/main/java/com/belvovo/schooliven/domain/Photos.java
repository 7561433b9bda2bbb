package com.belvovo.schooliven.domain;

import java.io.Serializable;

/**
 * A photo of an album: its page and the address of the image itself.
 */
public class Photos implements Serializable {

    private final int id;
    private final String name, page_url, element_url;

    public Photos(int id, String name, String page_url, String element_url) {
        this.id = id;
        this.name = name;
        this.page_url = page_url;
        this.element_url = element_url;
    }

    public String getName() {
        return name;
    }

    public String getElementUrl() {
        return element_url;
    }
}
