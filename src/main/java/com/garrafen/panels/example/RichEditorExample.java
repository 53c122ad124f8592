/*
 * Opens a demo editor over three Item beans on the event dispatch thread, with create, edit and
 * delete all allowed. Save prints the builder's updated and deleted beans, read when the button is
 * pressed rather than when the handler is added.
 */
package com.garrafen.panels.example;

import com.garrafen.panels.RichEditorBuilder;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * An editor over three items that may be created, edited and deleted; Save prints what changed.
 */
public class RichEditorExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            // The two property names match Item's getter and setter pairs.
            final RichEditorBuilder<Item> builder = new RichEditorBuilder<Item>(Item.class,
                    new String[] {"name", "quantity"}, new String[] {"Name", "Quantity"}, new boolean[] {true, true});
            builder.setList(Arrays.asList(new Item("Apple", 3), new Item("Pear", 5), new Item("Plum", 8)));
            builder.setAllowCreate(true);
            builder.setAllowEdit(true);
            builder.setAllowDelete(true);
            builder.addSaveHandler(e -> System.out.println("Updated: " + builder.getUpdated() + " Deleted: " + builder.getDeleted()));
            JFrame frame = builder.toFrame();
            // DISPOSE_ON_CLOSE releases the frame when it closes; once no other window remains,
            // the JVM can exit.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /**
     * A bean with a text and a number property.
     */
    public static class Item {

        private String name;
        private int quantity;

        /**
         * The public no-argument constructor lets a bean be created by reflection, the way a value
         * typed into the blank creation row gets its new bean.
         */
        public Item() {
        }

        public Item(String name, int quantity) {
            this.name = name;
            this.quantity = quantity;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        @Override
        public String toString() {
            // Gives readable output when Save prints the updated and deleted collections.
            return name + " x " + quantity;
        }
    }
}
