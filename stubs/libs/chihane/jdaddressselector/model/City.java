// Stand-in for JDAddressSelector (com.github.chihane:JDAddressSelector, JitPack only): a city, as the provider hands it over.
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public String name;
}
