/*
 * Holds a user profile: student identity, class placement, photos and teacher details, plus the
 * FCM token and whether it has been sent to the server. The two constructors fill different sets
 * of fields, and any field a constructor skips stays null, so what a getter returns depends on
 * which constructor built the object. After construction, only the FCM token and its sent flag can
 * be changed.
 */
package com.belvovo.schooliven.domain;

import java.io.Serializable;
import java.util.List;

public class Profile implements Serializable {

    private String studentId, firstName, lastName, displayName,
            standard, section, house, photo, teacherPhoto, externalUserId, teacherName, username, emailId, teacherQualification,
            teacherEmailId, fcmToken, token;
    /**
     * Starts false and changes only through setFcmTokenSentToServer.
     */
    private boolean fcmTokenSentToServer;
    private List<String> subjectsTaught;

    /**
     * Leaves firstName, lastName, emailId, externalUserId, teacherQualification, teacherEmailId
     * and fcmToken null.
     */
    public Profile(String token, String studentId, String username, String photo, String displayName, String standard, String section, String house, String teacherName, String teacherPhoto, List<String> subjectsTaught) {
        this.token = token;
        this.username = username;
        this.studentId = studentId;
        this.displayName = displayName;
        this.standard = standard;
        this.section = section;
        this.house = house;
        this.teacherName = teacherName;
        this.photo = photo;
        this.teacherPhoto = teacherPhoto;
        this.subjectsTaught = subjectsTaught;
    }

    /**
     * Sets identity, class and photo fields plus externalUserId and emailId; displayName, token,
     * subjectsTaught, teacherName, teacherPhoto and username stay null after this constructor.
     */
    public Profile(String emailId, String studentId, String firstName, String lastName, String standard, String section, String house,
                   String photo, String externalUserId, String teacherName, String teacherPhoto, String username) {
        this.studentId = studentId;
        this.emailId = emailId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.standard = standard;
        this.section = section;
        this.house = house;
        this.photo = photo;
        this.externalUserId = externalUserId;
    }

    public String getStudentId() {
        return studentId;

    }



    public String getFirstName() {

        return firstName;

    }



    public String getLastName() {

        return lastName;

    }



    public String getDisplayName() {

        return displayName;

    }



    public String getStandard() {

        return standard;

    }



    public String getSection() {

        return section;

    }



    public String getHouse() {

        return house;

    }



    public String getPhoto() {

        return photo;

    }



    public String getTeacherPhoto() {

        return teacherPhoto;

    }



    public String getExternalUserId() {

        return externalUserId;

    }



    public String getTeacherName() {

        return teacherName;

    }



    public String getUsername() {

        return username;

    }


    public String getEmailId() {
        return emailId;
    }


    public String getToken() {
        return token;
    }


    /**
     * Returns the list handed to the constructor as it is, so a later change to that list shows up
     * here.
     */
    public List<String> getSubjectsTaught() {
        return subjectsTaught;
    }


    public String getFcmToken() {
        return fcmToken;
    }

    /**
     * Setting a new token does not reset fcmTokenSentToServer; the flag is updated separately.
     */
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public boolean isFcmTokenSentToServer() {
        return fcmTokenSentToServer;
    }

    public void setFcmTokenSentToServer(boolean fcmTokenSentToServer) {
        this.fcmTokenSentToServer = fcmTokenSentToServer;
    }

}
