/*
 * An event message whose int tag identifies the event, with an optional position and up to two
 * untyped payloads. The constructors cover the combinations of these values, and only position can
 * change afterwards. Receivers branch on the tag and cast the payloads themselves.
 */
package com.smart.excel.tools.entity.event;

public class EventBusBean {

    /**
     * Defaults to 0 when not passed to the constructor, so a real position 0 looks the same as "no
     * position".
     */
    private int position;
    private int tag;

    /**
     * These are null unless a constructor set them; their runtime type depends on the tag.
     */
    private Object object1;
    private Object object2;

    public Object getObject1() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public EventBusBean(int tag, int position, Object object1) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
    }

    public EventBusBean(int tag, int position, Object object1, Object object2) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
        this.object2 = object2;
    }

    public EventBusBean(int tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public EventBusBean(int tag, Object object1) {
        this.tag = tag;
        this.object1 = object1;
    }

    public EventBusBean(int tag, Object object1, Object object2) {
        this.tag = tag;
        this.object1 = object1;
        this.object2 = object2;
    }
}
