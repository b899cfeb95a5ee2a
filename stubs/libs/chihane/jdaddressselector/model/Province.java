// Stand-in for JDAddressSelector (com.github.chihane:JDAddressSelector, JitPack only): a province, as the provider hands it over.
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;
}
