/*
 * Holds an address and a list of package strings in final fields; the list is kept as passed, not
 * copied.
 */
package ru.pelraro.logic.plates.taxi;

import java.util.List;

public class Result {

    private final String address;
    private final List<String> packages;

    public Result(String address, List<String> packages) {
        this.address = address;
        this.packages = packages;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getPackages() {
        return packages;
    }
}
