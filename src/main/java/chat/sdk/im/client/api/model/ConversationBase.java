package chat.sdk.im.client.api.model;

/** A request for a media file (an image or an avatar), fetched as a bitmap and stored under a name of its own. */
public class ConversationBase {
    private final String mediaId;

    public ConversationBase(String mediaId) {
        this.mediaId = mediaId;
    }

    /** The stored file's name: the media id with every character unfit for a file name replaced, as PNG. */
    public String generateFileName() {
        return mediaId.replaceAll("[^A-Za-z0-9._-]", "_") + ".png";
    }
}
