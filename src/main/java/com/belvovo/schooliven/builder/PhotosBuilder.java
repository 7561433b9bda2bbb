/*
 * Turns a JSON response string into a list of Photos, one per object in result.images, filled only
 * when "stat" is "ok". Callers share the one instance from getInstance, and build keeps its list
 * in an instance field. A non-ok stat or a missing result or images gives an empty list. Any
 * exception, such as bad JSON or a missing key, gives null.
 */
package com.belvovo.schooliven.builder;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvovo.schooliven.domain.Photos;

import java.util.ArrayList;
import java.util.List;

public class PhotosBuilder implements PhotosBuilderIntf {

	private static final PhotosBuilder builderInstance = new PhotosBuilder();	
	private List<Photos> listImages;
	
	private static final String TAG = "PhotosBuilder";

	
	public static PhotosBuilder getInstance() {
		return builderInstance;
	}

	private PhotosBuilder() {
	}

	@Override
	public List<Photos> build(String data) {
		try {
			
			JsonParser parser = new JsonParser();
			JsonObject objectToProcess = (JsonObject) parser.parse(data);	
			
			Log.i(TAG, "build: Photo data = " + data);

			String status = objectToProcess.get("stat").getAsString();

			// A stat other than "ok" returns this empty list.
			listImages = new ArrayList<Photos>();
			if (status.equals("ok")) {

				JsonObject result = objectToProcess.getAsJsonObject("result");
				if (result != null) {
					JsonArray images = result.getAsJsonArray("images");
					if (images != null) {
						// A non-object element in images throws on this cast, so the whole build
						// returns null.
						for (JsonObject image : (Iterable<JsonObject>) (Iterable) images) {
							if (image != null) {
								// Needs id, name, page_url and element_url in each image; one
								// missing key throws and the partial list is dropped.
								Photos photos = new Photos(image.get("id")
										.getAsInt(), image.get("name")
										.getAsString(), image.get("page_url")
										.getAsString(), image.get("element_url")
										.getAsString());
								listImages.add(photos);								
							}
						}
					} else {
						Log.w(TAG, "photos seems to be null");
					}

				} else {
					Log.w(TAG, "images seems to be null: ");
				}

			} else {
				Log.w(TAG, "status is not ok: " + status);
			}
		} catch (Exception e) {
			Log.e(TAG, "build(String data): " + e.getMessage());
			return null;
		}

		return listImages;
	}

	
}
