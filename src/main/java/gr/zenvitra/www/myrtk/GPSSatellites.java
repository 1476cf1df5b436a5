/*
 * Keeps a list of Satellite records identified by their Number field, updated piecewise: whole
 * records are inserted or replaced, signal values and the in-use flag are set by number, and the
 * view and use flags can be cleared together. Lookups return entries either by list position or by
 * number.
 */
package gr.zenvitra.www.myrtk;

import java.util.ArrayList;

public class GPSSatellites {
    public ArrayList<Satellite> mSatellites = new ArrayList<Satellite>();

    public Satellite returnthis(int position)
    {
        return mSatellites.get(position);
    }


    /**
     * Replaces every entry with the same number in place, keeping list order, and appends only
     * when none matched.
     */
    public void insertsatinls(Satellite satinls)
    {
        int satnumi;
        int exist;
        satnumi=satinls.Number;
        exist=0;
        for (int i = 0; i < mSatellites.size(); i++ ){
           if(mSatellites.get(i).Number==satnumi){
               mSatellites.set(i,satinls);
               exist=1;
           }
        }
        if(exist==0)
         mSatellites.add(satinls);
    }

    /**
     * Parsing happens one value at a time, so if l1 parses but l2 fails, L1 is already set while
     * L2 and L5 keep their old values; the exception is swallowed.
     */
    public void insert_L(String prn, String l1, String l2, String l5){
        int pnr;
        try {
             pnr=Integer.parseInt(prn);
            for (int i = 0; i < mSatellites.size(); i++) {
                if (mSatellites.get(i).Number == pnr) {
                    mSatellites.get(i).L1=Integer.parseInt(l1);
                    mSatellites.get(i).L2=Integer.parseInt(l2);
                    mSatellites.get(i).L5=Integer.parseInt(l5);
                }
            }
        }  catch (Exception ex) {
         }


    }


    public void active_in_use(String number){
        // A non-numeric string throws NumberFormatException here, which this method does not
        // catch.
        Integer num=Integer.parseInt(number);
        for (int i = 0; i < mSatellites.size(); i++) {

            if(mSatellites.get(i).Number==num){
                mSatellites.get(i).IsInUse=true;
            }
        }
    }

    public void resetthem() {
        try{
            for (int i = 0; i < mSatellites.size(); i++) {
                mSatellites.get(i).IsInView=false;
                mSatellites.get(i).IsInUse=false;
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Returns the first entry with that number, or null when none matches.
     */
    public Satellite FindNumber(int satNum) {
       Satellite selectedAssetNumber = null;
        for (int i = 0; i < mSatellites.size(); i++) {
            if(mSatellites.get(i).Number==satNum) {
                selectedAssetNumber = mSatellites.get(i);
                return mSatellites.get(i);
            }
        }
        return selectedAssetNumber ;
    }

    /**
     * The counter rises once per entry, so this returns the entry at index k, or null when k is
     * negative or past the end, where returnthis would throw.
     */
    public Satellite returnsat_inline(int k){
        int c=0;
        for (int i = 0; i < mSatellites.size(); i++) {
            try {
                if(String.valueOf(mSatellites.get(i).Number)!="") {
                    c = c + 1;
                }
            }catch(Exception ex){
               }
            if(c==k+1) {
                return mSatellites.get(i);
            }
        }
        return null;
    }

}
