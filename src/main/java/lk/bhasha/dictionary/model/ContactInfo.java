/*
 * Holds a contact's name, surname and email as public fields, plus three key-prefix string
 * constants.
 */
package lk.bhasha.dictionary.model;

public class ContactInfo {

    public static final String NAME_PREFIX = "Name_";
    public static final String EMAIL_PREFIX = "email_";
    public static final String SURNAME_PREFIX = "Surname_";

    public String name;
    public String surname;
    public String email;
}
