/*
 * Round-trips beans through Java serialization and checks that their content survives, nested
 * items included.
 */
package com.talvefen.deluyi.heater.bean;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;

/** The beans that travel in intents and bundles serialize whole, their nested items included. */
public class BeansTest {

    /**
     * Writes the bean to bytes and reads a new object back. Any reachable field whose type is not
     * Serializable makes writeObject throw.
     */
    private static Object copy(Object bean) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void parsedTimersAndReportsSerializeWithTheirItems() throws Exception {
        // The copy prints a leading 02 where the input had 2, so the check compares against that
        // form; both items survive the copy.
        assertEquals("02;01,1,60;02,0,30", copy(Daojishi.parse("2;01,1,60;02,0,30")).toString());

        // fastjson fills the three lists from the JSON, and each list's first power_consume must
        // come through the copy.
        PowerReportBean report = JSON.parseObject("{\"weekReport\":[{\"power_consume\":3}],"
                + "\"monthReport\":[{\"power_consume\":4}],\"yearReport\":[{\"power_consume\":5}]}", PowerReportBean.class);
        PowerReportBean copied = (PowerReportBean) copy(report);
        assertEquals(3, copied.getWeekReport().get(0).getPower_consume());
        assertEquals(4, copied.getMonthReport().get(0).getPower_consume());
        assertEquals(5, copied.getYearReport().get(0).getPower_consume());
    }
}
