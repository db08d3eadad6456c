package garrevia.tamilvideostatus.window.videostatus.Model;

/**
 * One video of a category list, as the status API lists it: video_name, video_image_thumb and
 * video_url.
 */
public class Song_Model {
    private String name;
    private String image;
    private String url;

    public Song_Model(String name, String image, String url) {
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
