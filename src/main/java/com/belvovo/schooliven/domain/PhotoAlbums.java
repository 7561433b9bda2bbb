/*
 * Carries one photo album as read from JSON. Gson maps the keys id, name, total_nb_images,
 * date_last, url and tn_url onto the fields, and @Expose keeps each field included when Gson is
 * built to skip unannotated fields. Serializable lets a whole album be passed through a Bundle or
 * Intent extra.
 */
package com.belvovo.schooliven.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoAlbums implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total_nb_images")
    @Expose
    private Integer totalNbImages;
    @SerializedName("date_last")
    @Expose
    private String dateLast;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("tn_url")
    @Expose
    private String tnUrl;

    /**
     * Gives reflective readers such as Gson a way to create an empty album before setting its
     * fields.
     */
    public PhotoAlbums(){
    }

    public PhotoAlbums(Integer id, String name, Integer totalNbImages, String dateLast, String url, String tnUrl) {
        this.id = id;
        this.name = name;
        this.totalNbImages = totalNbImages;
        this.dateLast = dateLast;
        this.url = url;
        this.tnUrl = tnUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalNbImages() {
        return totalNbImages;
    }

    public void setTotalNbImages(Integer totalNbImages) {
        this.totalNbImages = totalNbImages;
    }

    public String getDateLast() {
        return dateLast;
    }

    public void setDateLast(String dateLast) {
        this.dateLast = dateLast;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTnUrl() {
        return tnUrl;
    }

    public void setTnUrl(String tnUrl) {
        this.tnUrl = tnUrl;
    }

}
