/*
 * Holds a post-like record of user, id, creation date, text, retweet and favourite counts, and
 * image URL. equals and hashCode are value-based over those seven fields. Only the constructor
 * sets them, and there is no setter. The brand, name, price and Tow fields have no accessor in
 * this class and are never assigned here, so they stay null.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class TweetM {

    private User user;
    private String brand;
    private Long id;
    private String creationDate;
    private String text;
    private Long retweetCount;
    private Long favouriteCount;
    private String imageUrl;
    private String brandTow;
    private String imageUrlTow;
    private String nameTow;
    private String name;
    private String previous_Price;
    private String previous_PriceTow;
    private String current_Price;
    private String current_PriceTow;

    public TweetM(User user, Long id, String creationDate, String text, Long retweetCount, Long favouriteCount, String imageUrl) {

        this.user = user;
        this.id = id;
        this.creationDate = creationDate;
        this.text = text;
        this.retweetCount = retweetCount;
        this.favouriteCount = favouriteCount;
        this.imageUrl = imageUrl;
    }

    public User getUser() {
        return user;
    }

    public Long getId() {
        return id;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getText() {
        return text;
    }

    public Long getRetweetCount() {
        return retweetCount;
    }

    public Long getFavouriteCount() {
        return favouriteCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Compares field by field and stops at the first difference. imageUrl may be null on either
     * side, but the other six fields are dereferenced directly, so they must have been given
     * non-null values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TweetM tweet = (TweetM) o;

        if (!user.equals(tweet.user)) return false;
        if (!id.equals(tweet.id)) return false;
        if (!creationDate.equals(tweet.creationDate)) return false;
        if (!text.equals(tweet.text)) return false;
        if (!retweetCount.equals(tweet.retweetCount)) return false;
        if (!favouriteCount.equals(tweet.favouriteCount)) return false;
        return imageUrl != null ? imageUrl.equals(tweet.imageUrl) : tweet.imageUrl == null;
    }

    /**
     * Uses the same seven fields as equals so equal objects get equal hashes. Each step multiplies
     * the running value by 31 and adds the next field's hash, and a null imageUrl adds 0. For
     * example, if user hashes to 1 and id to 2, the result after two steps is 31*1+2 = 33.
     */
    @Override
    public int hashCode() {
        int result = user.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + creationDate.hashCode();
        result = 31 * result + text.hashCode();
        result = 31 * result + retweetCount.hashCode();
        result = 31 * result + favouriteCount.hashCode();
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        return result;
    }
}
