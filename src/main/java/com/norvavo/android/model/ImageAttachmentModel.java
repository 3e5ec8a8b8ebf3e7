/*
 * Holds the file paths and upload details of one screenshot or screen recording attached to a
 * report, and moves them across Android Parcels field by field. The screenshot path is the anchor:
 * equality, hashing, the image-or-video choice and both merge routines key off it. merge() writes
 * a new file beside the screenshot and leaves the sources alone, while mergeOverlay() overwrites
 * the screenshot itself. getFileSize reads mergedPath, which merge() does not set, so a caller has
 * to store the merged path through setMergedPath first.
 */
package com.norvavo.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.Protocol;

import java.io.File;

/**
 * Storage model for image or video attachment.
 */
public class ImageAttachmentModel extends BaseModel implements Parcelable {

    /**
     * Path of the captured image, or of a recording when it ends with the video extension; getType
     * and merge tell the two apart only by this suffix.
     */
    private String screenshotPath;
    /**
     * Optional drawing layered over the screenshot; null means no overlay, which is exactly what
     * hasOverlay tests.
     */
    private String overlayPath;
    private String mergedPath;
    private String uploadUrl;
    private Protocol.MC.MessageType issueType;
    private String issueId;

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, through the
     * protected Parcel constructor.
     */
    public static final Creator<ImageAttachmentModel> CREATOR = new Creator<ImageAttachmentModel>() {
        @Override
        public ImageAttachmentModel createFromParcel(Parcel in) {
            return new ImageAttachmentModel(in);
        }

        @Override
        public ImageAttachmentModel[] newArray(int size) {
            return new ImageAttachmentModel[size];
        }
    };

    public ImageAttachmentModel() {
    }

    public ImageAttachmentModel(String screenShotPath) {
        this.screenshotPath = screenShotPath;
    }

    public ImageAttachmentModel(String screenShotPath, String overlayPath) {
        this.screenshotPath = screenShotPath;
        this.overlayPath = overlayPath;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only would shift every later read. An issue type written as -1 comes back as null, and
     * any other number indexes the enum, so ordinal 2 gives the third MessageType.
     */
    protected ImageAttachmentModel(Parcel in) {
        issueId = in.readString();
        screenshotPath = in.readString();
        overlayPath = in.readString();
        mergedPath = in.readString();
        uploadUrl = in.readString();
        int typeOrdinal = in.readInt();
        issueType = typeOrdinal == -1 ? null : Protocol.MC.MessageType.values()[typeOrdinal];
        // timestamp and rowId are inherited fields and travel last.
        timestamp = in.readLong();
        rowId = in.readLong();
    }

    public void deleteFiles() {
        Files.safeDelete(screenshotPath);
        Files.safeDelete(overlayPath);
        Files.safeDelete(mergedPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageAttachmentModel that = (ImageAttachmentModel) o;
        // Only the screenshot path counts: two instances with the same path but different overlays
        // or upload URLs are equal, and two null paths are equal too, matching hashCode.
        if (getScreenshotPath() != null ? !getScreenshotPath().equals(that.getScreenshotPath()) : that.getScreenshotPath() != null) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when no merged path is set, otherwise the length in bytes of that file cast to
     * int.
     */
    public int getFileSize() {
        if (TextUtils.isEmpty(mergedPath)) {
            return 0;
        }
        return (int) new File(mergedPath).length();
    }

    public String getIssueId() {
        return issueId;
    }

    public Protocol.MC.MessageType getIssueType() {
        return issueType;
    }

    public String getMergedPath() {
        return mergedPath;
    }

    @Override
    public BaseModel.Type getModelType() {
        return BaseModel.Type.ATTACHMENT;
    }

    public File getOverlayFile() {
        return overlayPath == null ? null : new File(overlayPath);
    }

    public String getOverlayPath() {
        return overlayPath;
    }

    public File getScreenshotFile() {
        return screenshotPath == null ? null : new File(screenshotPath);
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public Type getType() {
        return screenshotPath.endsWith(Files.VIDEO_FILENAME_EXTENSION) ? Type.VIDEO : Type.IMAGE;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public boolean hasOverlay() {
        return overlayPath != null;
    }

    @Override
    public int hashCode() {
        return getScreenshotPath() != null ? getScreenshotPath().hashCode() : 0;
    }

    /**
     * Merges screenshot and overlay into new file inside folder of screenshot file.
     * Videos are returned as they are.
     *
     * @return merged file
     */
    public File merge() {
        File mergedFile;
        // Recordings skip merging and the method returns a File for the original path.
        if (screenshotPath.endsWith(Files.VIDEO_FILENAME_EXTENSION)) {
            mergedFile = new File(screenshotPath);
        } else {
            File screenshotFile = getScreenshotFile();
            // The output name is random and placed in the screenshot's folder, so repeated calls
            // create separate files rather than replacing an earlier result.
            mergedFile = new File(screenshotFile.getParent(), Files.createRandomMergedName());
            if (!hasOverlay()) {
                Files.copy(screenshotFile, mergedFile);
            } else {
                File overlayFile = new File(overlayPath);
                DaggerInjector.get().getBitmapUtils().mergeBitmaps(overlayFile, screenshotFile, mergedFile);
            }
        }
        return mergedFile;
    }

    /**
     * Merges screenshot and overlay into screenshot path file
     *
     * @return true if merge was done
     */
    public boolean mergeOverlay() {
        if (!hasOverlay()) {
            return false;
        } else {
            // Unlike merge, the target here is the screenshot file itself, so after a successful
            // call the overlay is baked into the original image; the return value is whatever the
            // bitmap merge reports.
            File screenshotFile = getScreenshotFile();
            File overlayFile = new File(overlayPath);
            return DaggerInjector.get().getBitmapUtils().mergeBitmaps(overlayFile, screenshotFile, screenshotFile);
        }
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssueType(Protocol.MC.MessageType issueType) {
        this.issueType = issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = Protocol.MC.MessageType.fromString(issueType);
    }

    public void setMergedPath(String mergedPath) {
        this.mergedPath = mergedPath;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(issueId);
        dest.writeString(screenshotPath);
        dest.writeString(overlayPath);
        dest.writeString(mergedPath);
        dest.writeString(uploadUrl);
        // A null issue type is encoded as -1 because ordinals start at 0; the Parcel constructor
        // reverses this.
        dest.writeInt(issueType == null ? -1 : issueType.ordinal());
        dest.writeLong(timestamp);
        dest.writeLong(rowId);
    }

    /**
     * Attachment type.
     */
    public enum Type {
        IMAGE, VIDEO
    }
}
