/*
 * Carries one sponsor in one of two shapes: the full set of text fields from the partners list, or
 * just an id with raw image bytes for a cached picture. Each constructor fills only its own group,
 * so the other group stays null. There are no setters, so nothing changes after construction.
 */
package model;

/**
 * A sponsor as the league's partners script lists it, or (id, image) for its cached picture.
 */
public class Sponsor {
    private int id;
    private String orderNo, name, image, thumbnailUrl, website, phoneNumber, description, contactPerson,
            contactNumber, additionalInfo, about, phone, otherInfoVideoUrl, contactDesignation;
    /**
     * Set only by the (id, bytes) constructor; null for an object built from text fields.
     */
    private byte[] imageBytes;

    /**
     * Takes the fifteen values in this exact order; swapping two String arguments still compiles,
     * so callers must match it position by position. imageBytes stays null.
     */
    public Sponsor(int id, String orderNo, String name, String image, String thumbnailUrl, String website,
                   String phoneNumber, String description, String contactPerson, String contactNumber,
                   String additionalInfo, String about, String phone, String otherInfoVideoUrl,
                   String contactDesignation) {
        this.id = id;
        this.orderNo = orderNo;
        this.name = name;
        this.image = image;
        this.thumbnailUrl = thumbnailUrl;
        this.website = website;
        this.phoneNumber = phoneNumber;
        this.description = description;
        this.contactPerson = contactPerson;
        this.contactNumber = contactNumber;
        this.additionalInfo = additionalInfo;
        this.about = about;
        this.phone = phone;
        this.otherInfoVideoUrl = otherInfoVideoUrl;
        this.contactDesignation = contactDesignation;
    }

    /**
     * Every text getter returns null for an object built here; only getId and getImageBytes carry
     * data.
     */
    public Sponsor(int id, byte[] imageBytes) {
        this.id = id;
        this.imageBytes = imageBytes;
    }

    public int getId() { return id; }
    public String getOrderNo() { return orderNo; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getWebsite() { return website; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getDescription() { return description; }
    public String getContactPerson() { return contactPerson; }
    public String getContactNumber() { return contactNumber; }
    public String getAdditionalInfo() { return additionalInfo; }
    public String getAbout() { return about; }
    public String getPhone() { return phone; }
    public String getOtherInfoVideoUrl() { return otherInfoVideoUrl; }
    public String getContactDesignation() { return contactDesignation; }
    public byte[] getImageBytes() { return imageBytes; }

    /** The partners script sends no address, city or e-mail. */
    public String getAddress() { return ""; }
    /**
     * Like getAddress, these return "" whichever constructor built the object, so callers get an
     * empty string rather than null.
     */
    public String getCity() { return ""; }
    public String getEmail() { return ""; }
}
