/*
 * Represents one comment as five text fields: its own key, the key of the post it belongs to, the
 * commenter's photo URL and username, and the text. The link to a post is only the commentPostKey
 * string, and nothing here checks that such a post exists.
 */
package com.dalnoria.seba.models;

public class CommentModel {

    String commentKey, commentPostKey, commentPhotoUrl, commentUsername, commentText;

    public CommentModel() {
    }

    /**
     * The comment key comes first and the post key second; because both are Strings, mixing them
     * up compiles and files the comment under the wrong key.
     */
    public CommentModel(String commentKey, String commentPostKey, String commentPhotoUrl, String commentUsername, String commentText) {
        this.commentKey = commentKey;
        this.commentPostKey = commentPostKey;
        this.commentPhotoUrl = commentPhotoUrl;
        this.commentUsername = commentUsername;
        this.commentText = commentText;
    }

    public String getCommentKey() {
        return commentKey;
    }

    public void setCommentKey(String commentKey) {
        this.commentKey = commentKey;
    }

    public String getCommentPostKey() {
        return commentPostKey;
    }

    public void setCommentPostKey(String commentPostKey) {
        this.commentPostKey = commentPostKey;
    }

    public String getCommentPhotoUrl() {
        return commentPhotoUrl;
    }

    public void setCommentPhotoUrl(String commentPhotoUrl) {
        this.commentPhotoUrl = commentPhotoUrl;
    }

    public String getCommentUsername() {
        return commentUsername;
    }

    public void setCommentUsername(String commentUsername) {
        this.commentUsername = commentUsername;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
