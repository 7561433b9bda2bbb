/*
 * Contract for turning a response string into Photos; also declares a JSON/XML enum.
 */
package com.belvovo.schooliven.builder;

import com.belvovo.schooliven.domain.Photos;

import java.util.List;

public interface PhotosBuilderIntf {

	enum BuildDataTypes {
		JSON, XML
	};

	public List<Photos> build(String data);

}
