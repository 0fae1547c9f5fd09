/*
 * Holds one bearing's two designations, inner and outside diameters, thickness and model key as
 * public mutable fields. isFromPrivateDB always starts false and must be set separately to mark a
 * record the adapter offers for deletion.
 */
package com.ralrerix.a2_bearingsearch_free;

public class BearingProperties {
    public BearingProperties(String type1, String type2 , double innerDiameter, double outsideDiameter, double thickness, String model)
    {
        this.type1 = type1;
        this.type2 = type2;
        this.innerDiameter = innerDiameter;
        this.outsideDiameter = outsideDiameter;
        this.thickness = thickness;
        this.model = model;
        this.isFromPrivateDB = false;
    }

    public double innerDiameter;
    public double outsideDiameter;
    public double thickness;
    public String model;
    public String type1;
    public String type2;
    public boolean isFromPrivateDB;

}
