package androidx.core.app;

/** Replacement for androidx.core's Person: a name and whether the person is important. */
public class Person {

    public final CharSequence name;
    public final boolean important;

    Person(CharSequence name, boolean important) {
        this.name = name;
        this.important = important;
    }

    public android.app.Person toAndroidPerson() {
        return new android.app.Person.Builder().setName(name).setImportant(important).build();
    }

    /**
     * Public fields stand in for androidx's setName and setImportant setters.
     */
    public static class Builder {

        public CharSequence name;
        public boolean important;

        public Person build() {
            return new Person(name, important);
        }
    }
}
