/*
 * Contract for building a Profile from a response string; also declares an enum.
 */
package com.belvovo.schooliven.builder;

import com.belvovo.schooliven.domain.Profile;

public interface ProfileBuilderIntf {

	enum BuildDataTypes {
		JSON, XML
	};

	public Profile build(String data);

}
