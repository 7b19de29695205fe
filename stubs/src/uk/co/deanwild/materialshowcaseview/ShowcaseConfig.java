// Stand-in for the MaterialShowcaseView library, which no registry here serves: only the members
// this app calls, written from its callers.
package uk.co.deanwild.materialshowcaseview;

/** Settings shared by the items of a sequence: the delay before each one shows. */
public class ShowcaseConfig {
    private long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
