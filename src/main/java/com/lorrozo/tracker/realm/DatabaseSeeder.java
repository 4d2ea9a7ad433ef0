/*
 * Seeds the default question set inside one Realm transaction: thirteen questions, each with a
 * fixed id, display name, answer type, sort order and visibility flag. The first eleven are CHOICE
 * questions, WEIGHT is NUMBER and MENSTRUATION is BOOLEAN. Only MOOD, FOCUS and CREATIVITY start
 * visible. Every one is flagged as a default.
 */
package com.lorrozo.tracker.realm;

import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

/**
 * Implementing Realm.Transaction lets the caller run execute inside a Realm write transaction, so
 * the thirteen inserts are made as one write.
 */
public class DatabaseSeeder implements Realm.Transaction {

    @Override
    public void execute(Realm realm) {
        // insert returns nothing, so each local Question stays unmanaged and is never touched
        // after its insert.
        Question mood = new Question();
        // These id strings are what other code looks questions up by, so changing one would orphan
        // answers stored under the old id.
        mood.realmSet$id("MOOD");
        // This exact text is also what Migration writes into older questions whose names start
        // with Mood, so seeded and migrated databases show the same label.
        mood.realmSet$name("Mood: How well you feel emotionally/your state of mind");
        mood.realmSet$type(QuestionType.CHOICE.dbVal());
        // Sort orders run 0 to 12 in insertion order with no gaps; MOOD comes first.
        mood.realmSet$sortOrder(0);
        // MOOD is one of only three questions seeded visible, with FOCUS and CREATIVITY.
        mood.realmSet$visible(true);
        // isDefault is true on all thirteen seeded questions.
        mood.realmSet$isDefault(true);
        realm.insert(mood);

        Question energy = new Question();
        energy.realmSet$id("ENERGY");
        energy.realmSet$name("Energy: The level of strength and vitality you feel throughout the day");
        energy.realmSet$type(QuestionType.CHOICE.dbVal());
        energy.realmSet$sortOrder(1);
        // ENERGY starts hidden, as do all others except MOOD, FOCUS and CREATIVITY.
        energy.realmSet$visible(false);
        energy.realmSet$isDefault(true);
        realm.insert(energy);

        Question clarity = new Question();
        clarity.realmSet$id("CLARITY");
        clarity.realmSet$name("Clarity: How clearly you can tune in to how you feel, what you think, etc");
        clarity.realmSet$type(QuestionType.CHOICE.dbVal());
        clarity.realmSet$sortOrder(2);
        clarity.realmSet$visible(false);
        clarity.realmSet$isDefault(true);
        realm.insert(clarity);

        Question focus = new Question();
        focus.realmSet$id("FOCUS");
        focus.realmSet$name("Focus: Your ability to concentrate, complete tasks, maintain interest in activities");
        focus.realmSet$type(QuestionType.CHOICE.dbVal());
        focus.realmSet$sortOrder(3);
        // FOCUS is seeded visible, the second of the three visible defaults.
        focus.realmSet$visible(true);
        focus.realmSet$isDefault(true);
        realm.insert(focus);

        Question motivation = new Question();
        motivation.realmSet$id("MOTIVATION");
        motivation.realmSet$name("Motivation: The feeling of being driven and inspired");
        motivation.realmSet$type(QuestionType.CHOICE.dbVal());
        motivation.realmSet$sortOrder(4);
        motivation.realmSet$visible(false);
        motivation.realmSet$isDefault(true);
        realm.insert(motivation);

        Question selfEsteem = new Question();
        selfEsteem.realmSet$id("SELF_ESTEEM");
        selfEsteem.realmSet$name("Self Esteem: Your sense of self-worth, value, confidence, self-compassion");
        selfEsteem.realmSet$type(QuestionType.CHOICE.dbVal());
        selfEsteem.realmSet$sortOrder(5);
        selfEsteem.realmSet$visible(false);
        selfEsteem.realmSet$isDefault(true);
        realm.insert(selfEsteem);

        Question resilience = new Question();
        // The id ADAPTABILITY_RESILIENCE differs from the local variable name, so code matching on
        // the id must use this full string.
        resilience.realmSet$id("ADAPTABILITY_RESILIENCE");
        resilience.realmSet$name("Adaptability/Resilience: Ability to regulate your mind & emotions in challenging circumstances");
        resilience.realmSet$type(QuestionType.CHOICE.dbVal());
        resilience.realmSet$sortOrder(6);
        resilience.realmSet$visible(false);
        resilience.realmSet$isDefault(true);
        realm.insert(resilience);

        Question creativity = new Question();
        creativity.realmSet$id("CREATIVITY");
        creativity.realmSet$name("Creativity: Experiencing new perspectives, original thought, dynamic problem solving");
        creativity.realmSet$type(QuestionType.CHOICE.dbVal());
        creativity.realmSet$sortOrder(7);
        // CREATIVITY is the last of the three questions seeded visible.
        creativity.realmSet$visible(true);
        creativity.realmSet$isDefault(true);
        realm.insert(creativity);

        Question empathy = new Question();
        empathy.realmSet$id("EMPATHY");
        empathy.realmSet$name("Empathy: Your ability to sense and understand the emotions and perspectives of others");
        empathy.realmSet$type(QuestionType.CHOICE.dbVal());
        empathy.realmSet$sortOrder(8);
        empathy.realmSet$visible(false);
        empathy.realmSet$isDefault(true);
        realm.insert(empathy);

        Question openness = new Question();
        openness.realmSet$id("OPENNESS");
        openness.realmSet$name("Openness: Willingness to have novel experiences and share connection");
        openness.realmSet$type(QuestionType.CHOICE.dbVal());
        openness.realmSet$sortOrder(9);
        openness.realmSet$visible(false);
        openness.realmSet$isDefault(true);
        realm.insert(openness);

        Question sleepQuality = new Question();
        sleepQuality.realmSet$id("SLEEP_QUALITY");
        sleepQuality.realmSet$name("Sleep Quality: Quality of your rest & restore time");
        sleepQuality.realmSet$type(QuestionType.CHOICE.dbVal());
        // SLEEP_QUALITY at sort order 10 is the last CHOICE question; the two after it use other
        // types.
        sleepQuality.realmSet$sortOrder(10);
        sleepQuality.realmSet$visible(false);
        sleepQuality.realmSet$isDefault(true);
        realm.insert(sleepQuality);

        Question weight = new Question();
        weight.realmSet$id("WEIGHT");
        weight.realmSet$name("Today's Weight");
        // WEIGHT is the only NUMBER-type question, so it does not use the choice scale.
        weight.realmSet$type(QuestionType.NUMBER.dbVal());
        weight.realmSet$sortOrder(11);
        weight.realmSet$visible(false);
        weight.realmSet$isDefault(true);
        realm.insert(weight);

        Question menstruation = new Question();
        // This id is the same string that YesNoFragmentPresenter.getVisible checks as a fragment
        // tag to read the SHOW_MENSTRUATION preference.
        menstruation.realmSet$id("MENSTRUATION");
        menstruation.realmSet$name("Menstruation");
        // MENSTRUATION is the only BOOLEAN-type question and the last in sort order, at 12.
        menstruation.realmSet$type(QuestionType.BOOLEAN.dbVal());
        menstruation.realmSet$sortOrder(12);
        menstruation.realmSet$visible(false);
        menstruation.realmSet$isDefault(true);
        realm.insert(menstruation);
    }

}
