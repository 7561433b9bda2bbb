/*
 * Turns a JSON response string into a list of PhotoAlbums, one per object in result.categories,
 * filled only when the top-level "stat" is "ok". Callers share the one instance from getInstance.
 * build stores its list in an instance field, so calls on that instance share that field. A non-ok
 * stat or a missing result or categories gives an empty list. Any exception, including bad JSON,
 * gives null.
 */
package com.belvovo.schooliven.builder;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvovo.schooliven.domain.PhotoAlbums;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryBuilder implements PhotoGalleryBuilderIntf {

	private static final PhotoGalleryBuilder builderInstance = new PhotoGalleryBuilder();	
	private List<PhotoAlbums> listImages;
	
	private static final String TAG = "ProfileBuilder";

	
	public static PhotoGalleryBuilder getInstance() {
		return builderInstance;
	}

	private PhotoGalleryBuilder() {
	}
	
	@Override
		public List<PhotoAlbums> build(String data) {
			try {
				
				JsonParser parser = new JsonParser();
				JsonObject objectToProcess = (JsonObject) parser.parse(data);	
				
				Log.i(TAG, "build: PhotoAlbums data = " + data);

				// A missing "stat" key makes get return null, so this throws and the catch returns
				// null.
				String status = objectToProcess.get("stat").getAsString();

				// A stat other than "ok" returns this empty list.
				listImages = new ArrayList<PhotoAlbums>();
				if (status.equals("ok")) {

					JsonObject result = objectToProcess.getAsJsonObject("result");
					if (result != null) {
						JsonArray categories = result.getAsJsonArray("categories");
						if (categories != null) {
							// The raw cast lets each element be read as a JsonObject; a non-object
							// element throws here and the whole build returns null.
							for (JsonObject cat : (Iterable<JsonObject>) (Iterable) categories) {
								if (cat != null) {
									// All six keys must exist in every category, since a missing
									// one throws and discards every album already collected.
									PhotoAlbums photoAlbums = new PhotoAlbums(
											cat.get("id").getAsInt(),
											cat.get("name").getAsString(),
											cat.get("nb_images").getAsInt(),
											cat.get("date_last").getAsString(),
											cat.get("url").getAsString(),
											cat.get("tn_url").getAsString());
									listImages.add(photoAlbums);								
								}
							}
						} else {
							Log.w(TAG, "images seems to be null");
						}

					} else {
						Log.w(TAG, "categories seems to be null: ");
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
