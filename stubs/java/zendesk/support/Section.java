/*
 * Stand-in for the Zendesk Support SDK's help-centre Section.
 */
package zendesk.support;

public class Section {

    private final Long mId;

    Section(Long id) {
        mId = id;
    }

    public Long getId() {
        return mId;
    }
}
