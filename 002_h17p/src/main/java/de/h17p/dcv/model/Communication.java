/*
 * Holds phone, fax and mobile numbers, each with its Country, plus a mail address, all as JavaFX
 * properties. Edits are tracked against a work copy obtained through getWorkCopy. createWorkCopy
 * builds such a copy with equal values, reset writes this item's values over the copy,
 * applyChanges writes the copy's values back, and checkChanged reports whether any of the seven
 * values differ. fromDTO and toDTO convert to and from CommunicationDTO, where countries are
 * stored as ids and resolved through the DataBase singleton. The two nested builders each fill one
 * fresh instance.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.CommunicationDTO;
import de.h17p.dcv.database.DataBase;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Communication extends AbstractModelItem<Communication>{

    // Felder
    private final IntegerProperty id = new SimpleIntegerProperty();
    /**
     * The text fields start as "" and the countries as null. checkChanged relies on non-null text
     * in the work copy, and toDTO needs all three countries to be set.
     */
    private final StringProperty phone = new SimpleStringProperty("");
    private final ObjectProperty<Country> phoneCountry = new SimpleObjectProperty<>();
    private final StringProperty fax = new SimpleStringProperty("");
    private final ObjectProperty<Country> faxCountry = new SimpleObjectProperty<>();
    private final StringProperty mobile = new SimpleStringProperty("");
    private final ObjectProperty<Country> mobileCountry = new SimpleObjectProperty<>();
    private final StringProperty mail = new SimpleStringProperty("");

    //Getter und Setter
    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public String getPhone() {
        return phone.get();
    }

    public StringProperty phoneProperty() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone.set(phone);
    }

    public Country getPhoneCountry() {
        return phoneCountry.get();
    }

    public ObjectProperty<Country> phoneCountryProperty() {
        return phoneCountry;
    }

    public void setPhoneCountry(Country phoneCountry) {
        this.phoneCountry.set(phoneCountry);
    }

    public String getFax() {
        return fax.get();
    }

    public StringProperty faxProperty() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax.set(fax);
    }

    public Country getFaxCountry() {
        return faxCountry.get();
    }

    public ObjectProperty<Country> faxCountryProperty() {
        return faxCountry;
    }

    public void setFaxCountry(Country faxCountry) {
        this.faxCountry.set(faxCountry);
    }

    public String getMobile() {
        return mobile.get();
    }

    public StringProperty mobileProperty() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile.set(mobile);
    }

    public Country getMobileCountry() {
        return mobileCountry.get();
    }

    public ObjectProperty<Country> mobileCountryProperty() {
        return mobileCountry;
    }

    public void setMobileCountry(Country mobileCountry) {
        this.mobileCountry.set(mobileCountry);
    }

    public String getMail() {
        return mail.get();
    }

    public StringProperty mailProperty() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail.set(mail);
    }

    /**
     * Overwrites the work copy with this item's values, which discards any edits made on the copy.
     * The id is not copied.
     */
    @Override
    public void reset() {
        getWorkCopy().setPhone(getPhone());
        getWorkCopy().setPhoneCountry(getPhoneCountry());
        getWorkCopy().setFax(getFax());
        getWorkCopy().setFaxCountry(getFaxCountry());
        getWorkCopy().setMobile(getMobile());
        getWorkCopy().setMobileCountry(getMobileCountry());
        getWorkCopy().setMail(getMail());
    }

    /**
     * Copies the work copy's values into this item, the reverse of reset; the id is left as it is.
     */
    @Override
    public void applyChanges() {
        setPhone(getWorkCopy().getPhone());
        setPhoneCountry(getWorkCopy().getPhoneCountry());
        setFax(getWorkCopy().getFax());
        setFaxCountry(getWorkCopy().getFaxCountry());
        setMobile(getWorkCopy().getMobile());
        setMobileCountry(getWorkCopy().getMobileCountry());
        setMail(getWorkCopy().getMail());
    }

    /**
     * The copy gets the same id and shares the same Country objects, which are set by reference.
     * Only the property objects themselves are new.
     */
    @Override
    public Communication createWorkCopy() {
        return new CommunicationBuilder()
                .setId(getId())
                .setPhone(getPhone())
                .setPhoneCountry(getPhoneCountry())
                .setFax(getFax())
                .setFaxCountry(getFaxCountry())
                .setMobile(getMobile())
                .setMobileCountry(getMobileCountry())
                .setMail(getMail())
            .build();
    }

    /**
     * Calls equals on the work copy's text values, so those must be non-null. The country
     * properties start as null and are compared null-safely. A null text on this side only
     * counts as a change.
     */
    @Override
    public boolean checkChanged() {
        // Example: with all other values equal, a new mobile country in the copy makes the sixth
        // test true, and the short-circuiting || then skips the mail comparison.
        return !getWorkCopy().getPhone().equals(getPhone()) ||
                !Objects.equals(getWorkCopy().getPhoneCountry(), getPhoneCountry()) ||
                !getWorkCopy().getFax().equals(getFax()) ||
                !Objects.equals(getWorkCopy().getFaxCountry(), getFaxCountry()) ||
                !getWorkCopy().getMobile().equals(getMobile()) ||
                !Objects.equals(getWorkCopy().getMobileCountry(), getMobileCountry())  ||
                !getWorkCopy().getMail().equals(getMail());
    }

    /**
     * The id is left out, so only the seven contact values are listed.
     */
    @Override
    public List<Property<?>> getChangeableFields() {
        return Arrays.asList(phone, phoneCountry, fax, faxCountry, mobile, mobileCountry, mail);
    }

    /**
     * The DTO holds country ids. Each one is resolved to a Country through
     * DataBase.getInstance().getCountry. A missing text becomes "", as in a fresh item.
     */
    public static Communication fromDTO(CommunicationDTO communicationDTO) {
        Communication communication = new CommunicationBuilder()
                .setId(communicationDTO.getId())
                .setPhone(ModelHelper.replaceUnicode(communicationDTO.getPhone()))
                .setPhoneCountry(DataBase.getInstance().getCountry(communicationDTO.getPhoneCountry()))
                .setFax(ModelHelper.replaceUnicode(communicationDTO.getFax()))
                .setFaxCountry(DataBase.getInstance().getCountry(communicationDTO.getFaxCountry()))
                .setMobile(ModelHelper.replaceUnicode(communicationDTO.getMobile()))
                .setMobileCountry(DataBase.getInstance().getCountry(communicationDTO.getMobileCountry()))
                .setMail(ModelHelper.replaceUnicode(communicationDTO.getMail()))
            .build();

        return communication;
    }

    public static CommunicationDTO toDTO(Communication communication) {
        // Reads getId() from each of the three countries. A Communication whose phone, fax or
        // mobile country is still null, as in a fresh instance, therefore makes this throw
        // NullPointerException.
        CommunicationDTO communicationDTO = new CommunicationDTOBuilder()
            .setId(communication.getId())
            .setPhone(communication.getPhone())
            .setPhoneCountry(communication.getPhoneCountry().getId())
            .setFax(communication.getFax())
            .setFaxCountry(communication.getFaxCountry().getId())
            .setMobile(communication.getMobile())
            .setMobileCountry(communication.getMobileCountry().getId())
            .setMail(communication.getMail())
            .build();

        return communicationDTO;
    }

    /**
     * Fills one Communication created in the constructor, and build returns that same instance on
     * every call rather than a copy. Settings made after build show up in the object already
     * returned.
     */
    public static class CommunicationBuilder {
        private final Communication communication;

        public CommunicationBuilder() {
            this.communication = new Communication();
        }

        public CommunicationBuilder setId(int id) {
            communication.setId(id);
            return this;
        }

        public CommunicationBuilder setPhone(String phone) {
            communication.setPhone(phone);
            return this;
        }

        public CommunicationBuilder setPhoneCountry(Country phoneCountry) {
            communication.setPhoneCountry(phoneCountry);
            return this;
        }

        public CommunicationBuilder setFax(String fax) {
            communication.setFax(fax);
            return this;
        }

        public CommunicationBuilder setFaxCountry(Country faxCountry) {
            communication.setFaxCountry(faxCountry);
            return this;
        }

        public CommunicationBuilder setMobile(String mobile) {
            communication.setMobile(mobile);
            return this;
        }

        public CommunicationBuilder setMobileCountry(Country mobileCountry) {
            communication.setMobileCountry(mobileCountry);
            return this;
        }

        public CommunicationBuilder setMail(String mail) {
            communication.setMail(mail);
            return this;
        }

        public Communication build() {return communication;}
    }

    /**
     * Works like CommunicationBuilder but on a CommunicationDTO, and takes country ids as ints
     * instead of Country objects.
     */
    public static class CommunicationDTOBuilder {
        private final CommunicationDTO communication;

        public CommunicationDTOBuilder(){
            this.communication = new CommunicationDTO();
        }

        public CommunicationDTOBuilder setId(int id) {
            communication.setId(id);
            return this;
        }

        public CommunicationDTOBuilder setPhone(String phone) {
            communication.setPhone(phone);
            return this;
        }

        /**
         * Receives the Country's id, as toDTO passes it; fromDTO turns it back into a Country.
         */
        public CommunicationDTOBuilder setPhoneCountry(int phoneCountryId) {
            communication.setPhoneCountry(phoneCountryId);
            return this;
        }

        public CommunicationDTOBuilder setFax(String fax) {
            communication.setFax(fax);
            return this;
        }

        public CommunicationDTOBuilder setFaxCountry(int faxCountryId) {
            communication.setFaxCountry(faxCountryId);
            return this;
        }

        public CommunicationDTOBuilder setMobile(String mobile) {
            communication.setMobile(mobile);
            return this;
        }

        public CommunicationDTOBuilder setMobileCountry(int mobileCountryId) {
            communication.setMobileCountry(mobileCountryId);
            return this;
        }

        public CommunicationDTOBuilder setMail(String mail) {
            communication.setMail(mail);
            return this;
        }

        public CommunicationDTO build() {return communication;}
    }
}
