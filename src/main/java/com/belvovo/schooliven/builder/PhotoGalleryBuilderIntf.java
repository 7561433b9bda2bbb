/*
 * Contract for turning a response string into PhotoAlbums; also declares a JSON/XML enum.
 */
package com.belvovo.schooliven.builder;

import com.belvovo.schooliven.domain.PhotoAlbums;

import java.util.List;

public interface PhotoGalleryBuilderIntf {

	enum BuildDataTypes {
		JSON, XML
	};

	public List<PhotoAlbums> build(String data);

}
