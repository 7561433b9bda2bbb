/*
 * Builds a Profile from a JSON login response. It needs status "200", an authToken and a persons
 * array. The first person is the logged-in user and an optional second is the tutor. Gson turns
 * persons into a raw List of Maps, so each field is read by key and cast to String. Every failed
 * check and every exception logs and returns null. Callers share the one instance from
 * getInstance.
 */
package com.belvovo.schooliven.builder;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvovo.schooliven.domain.Profile;

import java.util.List;
import java.util.Map;

public class ProfileBuilder implements ProfileBuilderIntf {
	
	private static final ProfileBuilder builderInstance = new ProfileBuilder();	
	private static final String TAG = "ProfileBuilder";
	
	/* Object of Gson class for creation of gson objects */
	  private Gson gson = new Gson();

	
	public static ProfileBuilder getInstance() {
		return builderInstance;
	}

	private ProfileBuilder() {
	}
	
	@Override
	public Profile build(String data) {

		Log.i(TAG, "build: profile data received outside try");
		try {
			
			JsonParser parser = new JsonParser();
			JsonObject objectToProcess = (JsonObject) parser.parse(data);
			Log.i(TAG, "build: profile data received");

			// Status is compared as the string "200"; any other value skips to the final return
			// null.
			String status = objectToProcess.get("status").getAsString();

			if (status.equals("200")) {
				
				// An absent key makes get return null, which is not a JsonNull, so it passes here
				// and getAsString then throws, ending in null.
				if (!(objectToProcess.get("authToken") instanceof JsonNull)) {
					if (!(objectToProcess.get("persons") instanceof JsonNull)) {
						
							String authToken = objectToProcess.get("authToken").getAsString();
							String tutorName = "Not yet assigned";
							
							JsonArray persons = objectToProcess.getAsJsonArray("persons");
							
							// Gson maps each JSON object in persons to a Map, so the keys below
							// are read as raw map entries.
							List resultList = gson.fromJson( persons, List.class);
							
							// An empty persons array still passes this check; get(0) then throws
							// and the catch returns null.
							if ( resultList != null ){
								
								 // First entry is the logged in person, an optional second one is the tutor
								 Map mapPost = (Map) resultList.get(0);
								 
								 Log.d(TAG, "buildProfile: mapPost : " + mapPost);
								 
								 
								 // These casts need JSON strings, since Gson reads JSON numbers as
								 // Double; a numeric value throws and the build returns null.
								 String officialName = (String) mapPost.get("officialName");
								 String gibbonPersonId = (String) mapPost.get("gibbonPersonID");
								 
								 String username = (String) mapPost.get("username");
								 String standard = (String) mapPost.get("standard");
								 String section = (String) mapPost.get("section");
								 String houseName = (String) mapPost.get("houseName");
								 String photo = (String) mapPost.get("photo");
								 String tutorPhoto;
								 List subjectsTaught;
								 
								 // A second entry supplies the tutor's name, title, photo and
								 // subjectsTaught.
								 if (resultList.size() > 1) {
								 
									 Map tutorMap = (Map) resultList.get(1);
									 tutorName = (String) tutorMap.get("officialName");
									 String gibbonPersonTitle = (String) tutorMap.get("gibbonPersonTitle");
									 subjectsTaught = (List) tutorMap.get("subjectsTaught");
									 
									 // The title prefixes the name, so title "Dr" and name "X"
									 // give "Dr X"; with no title the bare name stays.
									 if ( gibbonPersonTitle != null ) 
									 	tutorName = gibbonPersonTitle + " " + tutorName ;								 	
								 	else 
								 		Log.w(TAG, "build: Why teacher's tile is null : " + gibbonPersonTitle );
								 	
								 	 Log.i(TAG, "build: teacherName " + tutorName );
								 	 
								 	 tutorPhoto = (String) tutorMap.get("photo");
								 	 
								 } else {
									 
									 Log.w(TAG, "build: Seems there is not tutor assigned yet to the student " + username + " having gibbonPersonId: " + gibbonPersonId);
									 // With no tutor, tutorName keeps its "Not yet assigned"
									 // default, and the photo gets the same text.
									 tutorPhoto = "Not yet assigned";
									 subjectsTaught = null;
									 
								 }
								 
								 // Arguments must follow the Profile constructor's parameter
								 // order, ending with the tutor's name, photo and subjects.
								 return new Profile(authToken, gibbonPersonId, username, photo, officialName, standard, section, houseName, tutorName, tutorPhoto, subjectsTaught);
							}
							else {
								Log.i(TAG, "build: No data found for the profile");
								return null;
							}
					}else {
						Log.w(TAG,"build: No data configure for the logged in user");
					}

				} else {
					Log.w(TAG , "AuthToken Not found");
				}
			}
			else {
				Log.w(TAG , "Status: " + status);
			}

		} catch (Exception e) {
			Log.e(TAG, "Profile build(String data): " + e.getMessage());
		}

		return null;

	}
	
}
