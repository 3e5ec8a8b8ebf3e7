/*
 * Sends stored packets and image attachments to the server from the network executor. For a
 * packet, the code serializes it through the DAO, posts it to the messages API, and deletes the
 * row only when processResponse reports it handled. An OK response may carry upload URLs keyed by
 * issue id, and these are written onto that issue's attachments by position. Attachment batches
 * are uploaded only when Wi-Fi is connected or cellular upload is allowed. One shared progress
 * notification covers the whole batch, and each attachment is deleted after its upload succeeds.
 */
package com.norvavo.android.session.packet;

import android.util.Log;

import com.norvavo.android.db.DbInterface;
import com.norvavo.android.db.PacketDb;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.util.FileUploadRequest;
import com.norvavo.android.util.Network;
import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.WifiState;

import javax.inject.Inject;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketUploader {

    static final String TAG = "APPLAUSE_UPLOADER";

    @Inject NetworkExecutor executorService;
    @Inject DbInterface dao;
    @Inject ApiInterface apiInterface;
    @Inject PreferencesStore preferencesStore;

    Network network = new Network();

    public PacketUploader() {
        DaggerInjector.get().inject(this);
    }

    /**
     * Turns one issue's entry into an array. An array value is returned as is, and any other value
     * is read with getString and wrapped, so "u1" becomes ["u1"]. A missing key or an unreadable
     * value yields an empty array, and the caller then updates no attachments.
     */
    JSONArray convertUploadUrls(JSONObject uploadUrls, String issueId) {
        JSONArray attachmentUrls;
        try {
            if (uploadUrls.get(issueId) instanceof JSONArray) {
                attachmentUrls = uploadUrls.getJSONArray(issueId);
            } else {
                attachmentUrls = new JSONArray();
                attachmentUrls.put(uploadUrls.getString(issueId));
            }
        } catch (JSONException e) {
            attachmentUrls = new JSONArray();
        }
        return attachmentUrls;
    }

    /**
     * Sends the given packet on the network executor.
     */
    public void flush(PacketModel packet) {
        executorService.execute(new PacketSenderRunnable(packet));
    }

    public void flushAttachments(CursorCollection<ImageAttachmentModel> attachments) {
        // The runnable takes over the cursor and closes it in a finally block after the upload
        // attempt.
        executorService.execute(new AttachmentsSenderRunnable(attachments));
    }

    /**
     * Process the response returned from the server.
     * @param response JSONObject the response returned from the server.
     * @return boolean whether the packet was handled and can be deleted
     */
    boolean processResponse(JSONObject response) {
        // Handled means the row may be deleted. OK and BAD_SESSION both count, so a bad-session
        // packet is dropped from the database. INTERNAL_ERROR and any other status keep the row.
        Protocol.SC.StatusType statusResult = retrievePacketResponseStatus(response);
        boolean handled;
        switch (statusResult) {
            case OK:
                // optJSONObject returns null when upload_urls is absent or is not an object, and
                // processUploadUrlKeys ignores null.
                processUploadUrlKeys(response.optJSONObject("upload_urls"));
                handled = true;
                break;
            case BAD_SESSION:
                handled = true;
                break;
            case INTERNAL_ERROR:
                StringBuilder errorMessage = new StringBuilder("Internal server error occurred while trying to send packet ");
                errorMessage.append(response);
                Log.w(TAG, errorMessage.toString());
                handled = false;
                break;
            default:
                Log.e(TAG, "Unexpected status response from the server: " + statusResult);
                handled = false;
                break;
        }
        return handled;
    }

    void processUploadUrlKeys(JSONObject uploadUrls) {
        if (uploadUrls != null) {
            // Each key is an issue id. The log line is written even when no attachment received a
            // URL.
            Iterator<String> issueKeys = uploadUrls.keys();
            while (issueKeys.hasNext()) {
                String issueId = issueKeys.next();
                JSONArray attachmentUrls = convertUploadUrls(uploadUrls, issueId);
                setUploadUrlForIssue(attachmentUrls, issueId);
                LibLog.log(TAG, "Uploaded attachments for message " + issueId);
            }
        }
    }

    Protocol.SC.StatusType retrievePacketResponseStatus(JSONObject response) {
        Protocol.SC.StatusType statusResult;
        // A response without a status field is read as INTERNAL_ERROR, so it is logged and its
        // packet is kept.
        if (response == null) {
            statusResult = Protocol.SC.StatusType.fromString(null);
        } else {
            String statusResultMessage = response.optString("status", Protocol.SC.StatusType.INTERNAL_ERROR.name());
            statusResult = Protocol.SC.StatusType.fromString(statusResultMessage);
        }
        return statusResult;
    }

    /**
     * Upload the given attachments to the server.
     * @param attachments attachments to upload
     */
    void sendAttachments(CursorCollection<ImageAttachmentModel> attachments) {

        //WiFi settings need to be checked in order to allow attachment uploads.
        if (!preferencesStore.uploadViaCellular()
                && DaggerInjector.get().getWifiState() == WifiState.DISCONNECTED) {
            LibLog.log(TAG, "WiFi not available: not sending attachments");
        } else {
            // An empty cursor shows no notification and uploads nothing.
            if (attachments.isEmpty()) {
                attachments.close();
            } else {
                Notifier notifier = DaggerInjector.get().getNotifier();
                notifier.showUploadNotification();

                // The cursor is walked twice: first to sum sizes so the notification has a fixed
                // total, then to upload. Files of 200 and 300 bytes give a total of 500.
                int totalFileSize = 0;
                for (ImageAttachmentModel attachment : attachments) {
                    totalFileSize += attachment.getFileSize();
                }
                AttachmentUploadProgress uploadProgress = new AttachmentUploadProgress(totalFileSize);

                // uploadFile catches and logs an ApiException, so one failed file does not stop
                // the rest of the batch.
                for (ImageAttachmentModel attachment : attachments) {
                    uploadFile(attachment, uploadProgress);
                }

                // Reached after the loop whatever the individual uploads did. An exception other
                // than ApiException skips it.
                notifier.cancelUploadNotification();
            }
        }
    }

    /**
     * Send packet to the server.
     * @param packet PacketModel packet to send
     */
    void sendPacket(PacketModel packet) {

        LibLog.log(TAG, "Sending packet " + packet.getRowId() + " for session" + packet.session.getKey());
        JSONObject data = dao.serializePacket(packet);
        // This is an identity comparison, so only the EMPTY_PACKET instance counts as empty. Such
        // a packet is deleted without contacting the server.
        if (data == PacketDb.EMPTY_PACKET) {
            LibLog.log(TAG, "Skipping -- no messages");
            dao.deletePacket(packet.getRowId());
        } else {
            try {
                JSONObject response = apiInterface.messages(data.toString());
                // An unhandled status keeps the row, and an ApiException is only logged and also
                // keeps it.
                if (processResponse(response)) {
                    dao.deletePacket(packet.getRowId());
                    LibLog.log(TAG, "Sent packet " + packet.getRowId());
                }
            } catch (ApiInterface.ApiException e) {
                Log.d(TAG, "Failed packet " + packet.getRowId(), e);
            }
            // Runs for every non-empty packet after the send attempt, whether the response was
            // handled, unhandled, or the call threw ApiException.
            dao.flushAttachments();
        }
    }

    /*
     * Upload URLs are matched to the issue's attachments by position.
     */
    void setUploadUrlForIssue(JSONArray attachmentUrls, String issueId) {
        List<ImageAttachmentModel> attachments = dao.getAttachmentsForIssue(issueId);

        // Leftover URLs or attachments are ignored. With 3 URLs and 2 attachments, only the first
        // 2 URLs are used.
        int size = Math.min(attachmentUrls.length(), attachments.size());
        for (int i = 0; i < size; i++) {
            ImageAttachmentModel attachment = attachments.get(i);
            try {
                // An entry getString cannot read is skipped, and that attachment is neither
                // changed nor saved.
                String uploadUrl = attachmentUrls.getString(i);
                attachment.setUploadUrl(uploadUrl);
                dao.setAttachmentUploadUrlForId(attachment);
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * The attachment row is deleted only after the upload returns without ApiException. On failure
     * the row stays and only the issue id is logged. A zero delete count means no row was removed,
     * so nothing is logged.
     */
    void uploadFile(ImageAttachmentModel imageAttachment, FileUploadRequest.FileUploadProgressCallback uploadProgress) {
        try {
            apiInterface.uploadFile(imageAttachment, uploadProgress);
            boolean isDeleted = dao.deleteAttachment(imageAttachment) > 0;
            if (isDeleted) {
                LibLog.log(TAG, "Image deleted " + imageAttachment.getMergedPath());
            }
        } catch (ApiInterface.ApiException e) {
            LibLog.log(TAG, "Image not uploaded " + imageAttachment.getIssueId());
        }
    }

    /**
     * Defers sendPacket to whichever thread the executor runs it on, holding the packet until
     * then.
     */
    class PacketSenderRunnable implements Runnable {

        PacketModel packet;

        public PacketSenderRunnable(PacketModel packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            sendPacket(packet);
        }
    }

    class AttachmentsSenderRunnable implements Runnable {

        private CursorCollection<ImageAttachmentModel> attachments;

        public AttachmentsSenderRunnable(CursorCollection<ImageAttachmentModel> attachments) {
            this.attachments = attachments;
        }

        @Override
        public void run() {
            // The finally block closes the cursor even if sendAttachments throws. For an empty
            // cursor this is its second close.
            try {
                sendAttachments(attachments);
            } finally {
                attachments.close();
            }
        }
    }

}
