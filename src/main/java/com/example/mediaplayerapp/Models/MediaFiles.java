/*
 * Carries one media item's metadata as strings, plus a play flag and a video name, and lets it
 * pass between Android components as a Parcelable. writeToParcel writes seven fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * isPlay and videoName are never written, so a copy rebuilt from a Parcel has isPlay false and
 * videoName null.
 */
package com.example.mediaplayerapp.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaFiles implements Parcelable {
    String f_id;
    String f_title;
    String f_displayName;
    String f_size;
    String f_duration;
    String f_path;

  /**
   * Per-object flag that the getters, setters and Parcel code never touch, so it keeps its value
   * only on this instance.
   */
  public boolean isPlay = false;

    String f_dateAdded;
    String videoName;

    public MediaFiles() {
    }

    /**
     * Reads must stay in exactly the order writeToParcel writes; reordering or adding a field on
     * one side only shifts every later value into the wrong field.
     */
    protected MediaFiles(Parcel in) {
        f_id = in.readString();
        f_title = in.readString();
        f_displayName = in.readString();
        f_size = in.readString();
        f_duration = in.readString();
        f_path = in.readString();
        f_dateAdded = in.readString();
    }

  /**
   * Only videoName is set; every metadata field stays null.
   */
  public MediaFiles(String videoName) {
    this.videoName = videoName;
  }

  /**
   * Sets title and path only; id, size, duration, display name and date stay null.
   */
  public MediaFiles(String f_title,
                    String f_path) {
    this.f_title = f_title;

    this.f_path = f_path;
  }

  /**
   * Sets the seven parcelled fields and leaves videoName null.
   */
  public MediaFiles(String f_id,
                    String f_title,
                    String f_displayName, String f_size,
                    String f_duration, String f_path,
                    String f_dateAdded) {
    this.f_id = f_id;
    this.f_title = f_title;
    this.f_displayName = f_displayName;
    this.f_size = f_size;
    this.f_duration = f_duration;
    this.f_path = f_path;
    this.f_dateAdded = f_dateAdded;
  }

    public MediaFiles(String f_id,
                      String f_title,
                      String f_displayName, String f_size,
                      String f_duration, String f_path,
                      String f_dateAdded,
  String videoName) {
        this.f_id = f_id;
        this.f_title = f_title;
        this.f_displayName = f_displayName;
        this.f_size = f_size;
        this.f_duration = f_duration;
        this.f_path = f_path;
        this.f_dateAdded = f_dateAdded;
        this.videoName = videoName;
    }


    public String getVideoName() {
        return
                videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * The Parcelable framework calls createFromParcel to rebuild an item and newArray to size
     * typed arrays; both delegate directly without extra checks.
     */
    public static final Creator<MediaFiles> CREATOR = new Creator<MediaFiles>() {
        @Override
        public MediaFiles createFromParcel(Parcel in) {
            return new MediaFiles(in);
        }

        @Override
        public MediaFiles[] newArray(int size) {
            return new MediaFiles[size];
        }
    };

    public static Creator<MediaFiles> getCREATOR() {
        return CREATOR;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_title() {
        return f_title;
    }

    public void setF_title(String f_title) {
        this.f_title = f_title;
    }

    public String getF_displayName() {
        return f_displayName;
    }

    public void setF_displayName(String f_displayName) {
        this.f_displayName = f_displayName;
    }

    public String getF_size() {
        return f_size;
    }

    public void setF_size(String f_size) {
        this.f_size = f_size;
    }

    public String getF_duration() {
        return f_duration;
    }

    public void setF_duration(String f_duration) {
        this.f_duration = f_duration;
    }

    public String getF_path() {
        return f_path;
    }

    public void setF_path(String f_path) {
        this.f_path = f_path;
    }

    public String getF_dateAdded() {
        return f_dateAdded;
    }

    public void setF_dateAdded(String f_dateAdded) {
        this.f_dateAdded = f_dateAdded;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f_id);
        dest.writeString(f_title);
        dest.writeString(f_displayName);
        dest.writeString(f_size);
        dest.writeString(f_duration);
        dest.writeString(f_path);
        dest.writeString(f_dateAdded);
    }
}
