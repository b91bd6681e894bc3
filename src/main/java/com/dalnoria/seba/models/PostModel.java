/*
 * Holds one post as six String values: the author's photo URL and name, a post photo URL, the
 * date, the text and a key. The key is the last constructor argument and, like postDate, is stored
 * as plain text, with no check that it is unique or well formed.
 */
package com.dalnoria.seba.models;

public class PostModel {
    String postUserPhotoUrl, postPhotoUrl, postUsername, postDate, postText, postKey;

    public PostModel() {
    }

    /**
     * All six parameters are String, so a swap such as postPhotoUrl with postUserPhotoUrl compiles
     * and stores each URL in the other's field.
     */
    public PostModel(String postUserPhotoUrl, String postPhotoUrl, String postUsername, String postDate, String postText, String postKey) {
        this.postUserPhotoUrl = postUserPhotoUrl;
        this.postPhotoUrl = postPhotoUrl;
        this.postUsername = postUsername;
        this.postDate = postDate;
        this.postText = postText;
        this.postKey = postKey;
    }

    public String getPostUserPhotoUrl() {
        return postUserPhotoUrl;
    }

    public void setPostUserPhotoUrl(String postUserPhotoUrl) {
        this.postUserPhotoUrl = postUserPhotoUrl;
    }

    public String getPostPhotoUrl() {
        return postPhotoUrl;
    }

    public void setPostPhotoUrl(String postPhotoUrl) {
        this.postPhotoUrl = postPhotoUrl;
    }

    public String getPostUsername() {
        return postUsername;
    }

    public void setPostUsername(String postUsername) {
        this.postUsername = postUsername;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }
}
