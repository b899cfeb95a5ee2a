// Stand-in for JDAddressSelector (com.github.chihane:JDAddressSelector, JitPack only): a street (town), as the provider hands it over.
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public String name;
}
