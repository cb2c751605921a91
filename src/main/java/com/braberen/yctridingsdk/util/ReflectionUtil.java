/*
 * Collects the fields declared on a class and on its superclasses below Object, including private
 * and static ones. For each name it keeps the first field it meets, so a subclass field hides a
 * same-named ancestor field. A class that extends Object directly just returns its own declared
 * fields.
 */
package com.braberen.yctridingsdk.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReflectionUtil {

    public static Field[] getAllDeclareFields(Class cls) {
        Field[] fields = null;
        Class<?> searchType = cls;
        // Object itself has a null superclass, so it takes the branch below, skips the loop and
        // gets an empty array.
        if (cls.getSuperclass() == Object.class) {
            fields = cls.getDeclaredFields();
        } else {
            Set<String> fieldExistNames = new HashSet<String>();
            List<Field> fieldList = new ArrayList<Field>();

            // 从子类向父类逐级收集字段，同名字段只保留子类的
            while (!Object.class.equals(searchType) && searchType != null) {
                Field[] declaredFields = searchType.getDeclaredFields();
                for (Field field : declaredFields) {
                    if (!fieldExistNames.contains(field.getName())) {
                        fieldExistNames.add(field.getName());
                        fieldList.add(field);
                    }
                }
                searchType = searchType.getSuperclass();
            }

            fields = new Field[fieldList.size()];
            fields = fieldList.toArray(fields);
        }

        return fields;
    }
}
