/*
 * Holds one partner's editable data as JavaFX properties that views can bind to, plus a logo and
 * an invoice template kept as raw bytes. Editing follows a work-copy cycle whose methods override
 * AbstractModelItem. createWorkCopy builds a second Partner whose address and communication are
 * those objects' own work copies, and edits go to that copy. checkChanged compares the copy with
 * this object, applyChanges copies its values back, and reset copies this object's values onto it.
 * fromDTO builds a Partner from a database transfer object through the private builder, passing
 * text through ModelHelper.replaceUnicode and decoding Base64 binary fields.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.PartnerDTO;
import de.h17p.dcv.wp.booking.FieldIndices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class Partner extends AbstractModelItem<Partner> {
    private final IntegerProperty id = new SimpleIntegerProperty();
    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty prefix = new SimpleStringProperty();
    private final StringProperty dcvMail = new SimpleStringProperty();
    private final StringProperty homepage = new SimpleStringProperty();
    private final StringProperty dcvHomepage = new SimpleStringProperty();
    /**
     * Address and communication must be set before reset, applyChanges, createWorkCopy,
     * checkChanged or getChangeableFields is called, since each of them calls methods on both
     * without a null check.
     */
    private final ObjectProperty<Address> address = new SimpleObjectProperty<>();
    private final ObjectProperty<Communication> communication = new SimpleObjectProperty<>();
    /**
     * Both list properties start without a backing list, so their getters return null until a list
     * is set; neither fromDTO nor the work-copy methods set them.
     */
    private final ListProperty<PartnerCar> partnerCars = new SimpleListProperty<>();
    private final ListProperty<User> users = new SimpleListProperty<>();
    private final IntegerProperty handOverSum = new SimpleIntegerProperty();
    private final IntegerProperty partialPayment = new SimpleIntegerProperty();
    private final IntegerProperty finalCleanupPayment = new SimpleIntegerProperty();
    /**
     * Filled through the builder's setSecurityGuaranty in createWorkCopy and fromDTO, and left out
     * of getChangeableFields.
     */
    private final IntegerProperty depositAmount = new SimpleIntegerProperty();
    private final ObjectProperty<Form> form = new SimpleObjectProperty<>();
    private final ObjectProperty<PaymentType> partialPaymentType = new SimpleObjectProperty<>();
    /**
     * Read by createNewAccessory to number the next accessory after it; createWorkCopy copies it
     * into the work copy, while reset, applyChanges and checkChanged ignore it.
     */
    private final IntegerProperty lastFormIndex = new SimpleIntegerProperty();

    /**
     * Plain byte arrays rather than properties, so nothing can bind to them and
     * getChangeableFields cannot include them. Their getters and setters hand over the array
     * reference itself, without copying.
     */
    private byte[] logo;
    private byte[] invoiceTemplate;

    public Partner() {
    }

    /**
     * Sets only the id; every other property keeps its default, null for objects and 0 for
     * numbers.
     */
    public Partner(int id) {
        setId(id);
    }

    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public String getName() {
        return name.get();
    }

    public StringProperty nameProperty() {
        return name;
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getPrefix() {
        return prefix.get();
    }

    public StringProperty prefixProperty() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix.set(prefix);
    }

    public String getDcvMail() {
        return dcvMail.get();
    }

    public StringProperty dcvMailProperty() {
        return dcvMail;
    }

    public void setDcvMail(String dcvMail) {
        this.dcvMail.set(dcvMail);
    }

    public String getHomepage() {
        return homepage.get();
    }

    public StringProperty homepageProperty() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage.set(homepage);
    }

    public String getDcvHomepage() {
        return dcvHomepage.get();
    }

    public StringProperty dcvHomepageProperty() {
        return dcvHomepage;
    }

    public void setDcvHomepage(String dcvHomepage) {
        this.dcvHomepage.set(dcvHomepage);
    }

    public Address getAddress() {
        return address.get();
    }

    public ObjectProperty<Address> addressProperty() {
        return address;
    }

    public void setAddress(Address address) {
        this.address.set(address);
    }

    public Communication getCommunication() {
        return communication.get();
    }

    public ObjectProperty<Communication> communicationProperty() {
        return communication;
    }

    public void setCommunication(Communication communication) {
        this.communication.set(communication);
    }

    public ObservableList<PartnerCar> getPartnerCars() {
        return partnerCars.get();
    }

    public ListProperty<PartnerCar> partnerCarsProperty() {
        return partnerCars;
    }

    public void setPartnerCars(ObservableList<PartnerCar> partnerCars) {
        this.partnerCars.set(partnerCars);
    }

    public ObservableList<User> getUsers() {
        return users.get();
    }

    public ListProperty<User> usersProperty() {
        return users;
    }

    public void setUsers(ObservableList<User> users) {
        this.users.set(users);
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public byte[] getInvoiceTemplate() {
        return invoiceTemplate;
    }

    public void setInvoiceTemplate(byte[] invoiceTemplate) {
        this.invoiceTemplate = invoiceTemplate;
    }

    public int getHandOverSum() {
        return handOverSum.get();
    }

    public IntegerProperty handOverSumProperty() {
        return handOverSum;
    }

    public void setHandOverSum(int handOverSum) {
        this.handOverSum.set(handOverSum);
    }

    public int getPartialPayment() {
        return partialPayment.get();
    }

    public IntegerProperty partialPaymentProperty() {
        return partialPayment;
    }

    public void setPartialPayment(int partialPayment) {
        this.partialPayment.set(partialPayment);
    }

    public int getFinalCleanupPayment() {
        return finalCleanupPayment.get();
    }

    public IntegerProperty finalCleanupPaymentProperty() {
        return finalCleanupPayment;
    }

    public void setFinalCleanupPayment(int finalCleanupPayment) {
        this.finalCleanupPayment.set(finalCleanupPayment);
    }

    public Form getForm() {
        return form.get();
    }

    public ObjectProperty<Form> formProperty() {
        return form;
    }

    public void setForm(Form form) {
        this.form.set(form);
    }

    public PaymentType getPartialPaymentType() {
        return partialPaymentType.get();
    }

    public ObjectProperty<PaymentType> partialPaymentTypeProperty() {
        return partialPaymentType;
    }

    public void setPartialPaymentType(PaymentType partialPaymentType) {
        this.partialPaymentType.set(partialPaymentType);
    }

    public int getDepositAmount() {
        return depositAmount.get();
    }

    public IntegerProperty depositAmountProperty() {
        return depositAmount;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount.set(depositAmount);
    }

    public int getLastFormIndex() {
        return lastFormIndex.get();
    }

    public IntegerProperty lastFormIndexProperty() {
        return lastFormIndex;
    }

    public void setLastFormIndex(int lastFormIndex) {
        this.lastFormIndex.set(lastFormIndex);
    }

    /**
     * Builds an accessory linked back to this partner but does not add it to any list, and
     * lastFormIndex stays as it is. The field index is the larger of the accessories start index
     * and lastFormIndex + 1. With a start index of 10, a lastFormIndex of 4 gives 10 and a
     * lastFormIndex of 12 gives 13.
     */
    public Accessory createNewAccessory() {
        Accessory accessory = new Accessory();
        accessory.setPartner(this);
        accessory.setFieldIndex(Math.max(FieldIndices.ACCESSORRIES_START_INDEX, this.getLastFormIndex() + 1));
        return accessory;
    }

    @Override
    public void reset() {
        // Copies this object's current values onto the work copy, which discards any edits made
        // through it. The id is included even though checkChanged never compares it, and
        // lastFormIndex is not copied.
        getWorkCopy().setId(getId());
        getWorkCopy().setName(getName());
        getWorkCopy().setPrefix(getPrefix());
        getWorkCopy().setHomepage(getHomepage());
        getWorkCopy().setDcvMail(getDcvMail());
        // Address and communication are reset through their own work copies rather than
        // replaced, which needs both non-null. The copy's homepage link, lists and invoice
        // template are not touched here.
        getAddress().reset();
        getCommunication().reset();
        // The work copy gets the same logo array reference, not a duplicate.
        getWorkCopy().setLogo(getLogo());
        getWorkCopy().setHandOverSum(getHandOverSum());
        getWorkCopy().setPartialPayment(getPartialPayment());
        getWorkCopy().setPartialPaymentType(getPartialPaymentType());
        getWorkCopy().setFinalCleanupPayment(getFinalCleanupPayment());
        getWorkCopy().setDepositAmount(getDepositAmount());
    }

    @Override
    public void applyChanges() {
        // Mirror of reset: each field that reset writes to the work copy is read back from it
        // here, in the same order. A field added to one of the two methods should also go into the
        // other, and into createWorkCopy and checkChanged.
        setId(getWorkCopy().getId());
        setName(getWorkCopy().getName());
        setPrefix(getWorkCopy().getPrefix());
        setHomepage(getWorkCopy().getHomepage());
        setDcvMail(getWorkCopy().getDcvMail());
        // Address and communication take over their own work copies, which stay the partner
        // work copy's.
        getAddress().applyChanges();
        getCommunication().applyChanges();
        setLogo(getWorkCopy().getLogo());
        setHandOverSum(getWorkCopy().getHandOverSum());
        setPartialPayment(getWorkCopy().getPartialPayment());
        setPartialPaymentType(getWorkCopy().getPartialPaymentType());
        setFinalCleanupPayment(getWorkCopy().getFinalCleanupPayment());
        setDepositAmount(getWorkCopy().getDepositAmount());
    }

    @Override
    public Partner createWorkCopy() {
        // The address and communication in the copy are their own work copies, not new objects,
        // so edits made through this copy land in the work copies they keep.
        Partner workCopy = new PartnerBuilder()
                .setId(getId())
                .setName(getName())
                .setPrefix(getPrefix())
                .setHomepage(getHomepage())
                .setDcvMail(getDcvMail())
                .setAddress(getAddress().getWorkCopy())
                .setCommunication(getCommunication().getWorkCopy())
                .setHandOverSum(getHandOverSum())
                .setPartialPayment(getPartialPayment())
                .setPartialPaymentType(getPartialPaymentType())
                .setFinalCleanupPayment(getFinalCleanupPayment())
                .setSecurityGuaranty(getDepositAmount())
                .setLastFormIndex(getLastFormIndex())
                .build();
        // Set after build because the builder's setLogo expects Base64 text, while this object
        // already holds decoded bytes; the copy shares this array. dcvHomepage, the two lists and
        // the invoice template are not carried into the copy.
        workCopy.setLogo(getLogo());
        return workCopy;
    }

    /**
     * @return Returns true if changes have taken place.
     */
    @Override
    public boolean checkChanged() {
        // Name, prefix, homepage, mail and partial payment type must be non-null on this object,
        // since equals is called on them. Address and communication changes are judged by
        // themselves.
        return !getName().equals(getWorkCopy().getName())
                || !getPrefix().equals(getWorkCopy().getPrefix())
                || !getHomepage().equals(getWorkCopy().getHomepage())
                || !getDcvMail().equals(getWorkCopy().getDcvMail())
                || getAddress().checkChanged()
                || getCommunication().checkChanged()
                || getHandOverSum() != getWorkCopy().getHandOverSum()
                || getPartialPayment() != getWorkCopy().getPartialPayment()
                || !getPartialPaymentType().equals(getWorkCopy().getPartialPaymentType())
                || getFinalCleanupPayment() != getWorkCopy().getFinalCleanupPayment()
                || getDepositAmount() != getWorkCopy().getDepositAmount();
    }

    @Override
    public List<Property<?>> getChangeableFields() {
        // Collects the properties a caller can watch for edits: this object's own, then the
        // address's and the communication's. A new list is built on every call. Deposit amount,
        // partial payment type, dcvHomepage, users and lastFormIndex are not included. partnerCars
        // is included, although checkChanged does not compare the cars.
        List<Property<?>> changeableFields = new ArrayList<>(Arrays.asList(name, prefix, homepage, dcvMail, partnerCars, handOverSum, partialPayment, finalCleanupPayment));
        changeableFields.addAll(getAddress().getChangeableFields());
        changeableFields.addAll(getCommunication().getChangeableFields());
        return changeableFields;
    }

    /**
     * Converts a PartnerDTO to its model representation.
     *
     * @param partnerDTO
     * @return A valid Partner object.
     */

    public static Partner fromDTO(PartnerDTO partnerDTO) {
        // Name, mail and both homepages pass through ModelHelper.replaceUnicode, the mail twice,
        // while the prefix is stored as given. Address and communication are converted by their
        // own fromDTO methods, and the two lists stay unset. Logo and invoice template arrive as
        // Base64 text for the builder to decode. Text that is not valid Base64 makes the decoder
        // throw IllegalArgumentException.
        return new PartnerBuilder()
                .setId(partnerDTO.getId())
                .setName(ModelHelper.replaceUnicode(partnerDTO.getName()))
                .setPrefix(partnerDTO.getPrefix())
                .setDcvMail(ModelHelper.replaceUnicode(ModelHelper.replaceUnicode(partnerDTO.getDcvMail())))
                .setHomepage(ModelHelper.replaceUnicode(partnerDTO.getHomepage()))
                .setDcvHomepage(ModelHelper.replaceUnicode(partnerDTO.getDcvHomepage()))
                .setAddress(Address.fromDTO(partnerDTO.getAddress()))
                .setCommunication(Communication.fromDTO(partnerDTO.getCommunication()))
                .setLogo(partnerDTO.getLogo())
                .setHandOverSum(partnerDTO.getHandOverSum())
                .setPartialPayment(partnerDTO.getPartialPayment())
                .setPartialPaymentType(partnerDTO.getPartialPaymentType())
                .setFinalCleanupPayment(partnerDTO.getFinalCleanupPayment())
                .setSecurityGuaranty(partnerDTO.getDepositAmount())
                .setLastFormIndex(partnerDTO.getLastFormIndex())
                .setInvoiceTemplate(partnerDTO.getInvoiceTemplate())
                .build();

    }

    /**
     * Every setter fills the one Partner created with the builder, so build returns that same
     * instance each time and later setter calls still change it. Each new Partner therefore needs
     * a new builder.
     */
    private static class PartnerBuilder {
        private final Partner partner = new Partner();

        public PartnerBuilder() {
        }

        public PartnerBuilder setId(int id) {
            partner.setId(id);
            return this;
        }

        public PartnerBuilder setName(String name) {
            partner.setName(name);
            return this;
        }

        public PartnerBuilder setPrefix(String prefix) {
            partner.setPrefix(prefix);
            return this;
        }

        public PartnerBuilder setDcvMail(String mail) {
            partner.setDcvMail(mail);
            return this;
        }

        public PartnerBuilder setHomepage(String homepage) {
            partner.setHomepage(homepage);
            return this;
        }

        public PartnerBuilder setDcvHomepage(String dcvHomepage) {
            partner.setDcvHomepage(dcvHomepage);
            return this;
        }

        public PartnerBuilder setAddress(Address address) {
            partner.setAddress(address);
            return this;
        }

        public PartnerBuilder setCommunication(Communication communication) {
            partner.setCommunication(communication);
            return this;
        }

        /**
         * Decodes Base64 text into the logo bytes. A null value is skipped, so the logo stays null
         * instead of the decoder throwing a NullPointerException.
         */
        public PartnerBuilder setLogo(String logo) {
            if (logo != null) {
                partner.setLogo(Base64.getDecoder().decode(logo));
            }
            return this;
        }

        /**
         * Same handling as setLogo, applied to the invoice template.
         */
        public PartnerBuilder setInvoiceTemplate(String invoiceTemplate) {
            if (invoiceTemplate != null) {
                partner.setInvoiceTemplate(Base64.getDecoder().decode(invoiceTemplate));
            }
            return this;
        }

        public PartnerBuilder setHandOverSum(int handOverSum) {
            partner.setHandOverSum(handOverSum);
            return this;
        }

        public PartnerBuilder setPartialPayment(int partialPayment) {
            partner.setPartialPayment(partialPayment);
            return this;
        }

        public PartnerBuilder setPartialPaymentType(PaymentType partialPaymentType) {
            partner.setPartialPaymentType(partialPaymentType);
            return this;
        }

        /**
         * Overload taking text, which PaymentType.getPaymentType resolves to a PaymentType before
         * it is stored.
         */
        public PartnerBuilder setPartialPaymentType(String partialPaymentType) {
            partner.setPartialPaymentType(PaymentType.getPaymentType(partialPaymentType));
            return this;
        }

        public PartnerBuilder setFinalCleanupPayment(int finalCleanupPayment) {
            partner.setFinalCleanupPayment(finalCleanupPayment);
            return this;
        }

        /**
         * Stores into depositAmount; only the builder calls this value a security guaranty.
         */
        public PartnerBuilder setSecurityGuaranty(int securityGuaranty) {
            partner.setDepositAmount(securityGuaranty);
            return this;
        }

        public PartnerBuilder setLastFormIndex(int lastFormIndex) {
            partner.setLastFormIndex(lastFormIndex);
            return this;
        }

        public Partner build() {
            return partner;
        }
    }
}
