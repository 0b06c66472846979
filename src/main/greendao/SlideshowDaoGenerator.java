/*
 * Builds a version-1 greenDAO schema for package com.cyvemex.corgipups with two entities, Rssitem
 * for feed entries and Imagesource for image addresses, and writes the generated entity, DAO,
 * DaoMaster and DaoSession classes into the folder given as the first argument.
 */
import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * Generates the greenDAO classes of "slideshow-lwp-db" into the folder given as the argument.
 */
public class SlideshowDaoGenerator {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.cyvemex.corgipups");

        Entity rssitem = schema.addEntity("Rssitem");
        rssitem.addIdProperty();
        rssitem.addStringProperty("link");
        rssitem.addStringProperty("title");
        rssitem.addStringProperty("content");
        rssitem.addStringProperty("description");
        rssitem.addStringProperty("pubDate");
        // When the row was stored, seconds since the epoch.
        rssitem.addIntProperty("stored").notNull();

        Entity imagesource = schema.addEntity("Imagesource");
        imagesource.addIdProperty();
        imagesource.addStringProperty("url");
        // A not-null int, so generated code holds it as a primitive and every row needs a value.
        imagesource.addIntProperty("cached").notNull();

        // Creates the output folder first; with no argument, args[0] throws before anything is
        // written.
        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
