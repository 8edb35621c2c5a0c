// Stand-in for Google+'s PersonBuffer: a page of loaded people, released by close().
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
    private final List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = new ArrayList<>(people);
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int index) {
        return people.get(index);
    }

    public void close() {
        people.clear();
    }
}
