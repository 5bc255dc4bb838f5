package compat;

import android.app.Person;

/** Replacement for androidx.core's Person.Builder: builds an android.app.Person. */
public class PersonBuilder {

    public CharSequence name;
    public boolean important;

    public Person build() {
        return new Person.Builder().setName(name).setImportant(important).build();
    }
}
