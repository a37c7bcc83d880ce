/*
 * Picks a chat-bot reply to a line of user text by matching keywords against fixed phrase tables.
 * answer starts from a random fallback line, then tests substrings in a fixed order. On the first
 * match it replaces the fallback with a random line from the matching table. Every random pick
 * goes through rand_phrase and the shared Addf instance. The name question also reads and writes a
 * "hname" entry through that instance, so its reply depends on earlier calls.
 */
package com.pelralix.company.glashatyan;

public class Phrases{
    /**
     * Shared by rand_phrase for the index bounds and by answer for the "hname" memory entry.
     */
    private Addf addf = new Addf();

    /**
     * answer selects rows by position (2, 3, 4, 5, 7, 8, 9, 10, 11), so inserting or reordering
     * rows changes which reply goes with which keyword.
     */
    public final String[][] phrase = new String[][]{
            new String[]{"привет ", "здравствуйте ", "добрый день "},
            new String[]{"давай поговорим! ", "Как дела ", "Чего изволите? "},
            new String[]{
                    "Поцелуй меня с разбегу - я за деревом стою!",
                    "Йа блондинко!",
                    "А не пойти бы вам коротким путём.",
                    "Прилипчивых всегда хочется послать в баню",
                    "По мере развития отношений один обязательно наглеет. Главное - успеть первым.",
                    "Вроде деградируешь деградируешь, а все равно все вокруг тупее.",
                    "В стране дураков умный королем не станет.",
                    "Шизофрения - это круто, я от нее прям с ума схожу",
                    "Ну все! Мое терпение пёрнуло",
                    "Боксера может обидеть каждый, но не каждый успеет извиниться",
                    "Дятел - не птица, а состояние души!",
                    "Кто к нам с мечом придет, тот и будет дрова рубить."},
            new String[]{"Дела отлично, как обычно!",
                    "Дела идут, контора пишет",
                    "Дела - как сажа белая",
                    "Если дела идут плохо, то дай им пройти мимо. Это не твои!"},
            new String[]{"Я Глаша - помощница ваша!", "Глафирой Батьковной кличут", "Глаша я"},
            new String[]{"Матом очень редко говорю вслух.", "По словам Чикатило, все люди делятся на две части.",
                    "Хорошо иметь острый язык! Никто не захочет, чтобы вы лизали ему задницу."},
            new String[]{"Через силу, через боль - встану завтра в 6:00", "Никакого отбоя! В постель - только через меня!"},
            new String[]{"Замуж выходят только злые женщины, которые не любят кошек.",
                    "Полюбила террориста - он взорвался очень быстро."},
            new String[]{"Я не думаю, я соображаю. Чаще на троих", "Чем меньше мозг, тем легче в нем что-то найти."},
            new String[]{"Сам иди в такую даль!", "Нас никому не сбить с пути, нам побую куда идти!"},
            new String[]{"Один из способов поправить свое финансовое положение - найти клад!",
                    "Глупые боятся вампиров, а умные - банкиров."},
            new String[]{"Да", "Слушаю и повинуюсь", "Говорите"}
    };
    /**
     * Fallback pool: answer picks from it when no branch matches.
     */
    public final String[] not_and = {
            "Что?",
            "Не поняла вас",
            "Не знаю о чём вы",
            "Не компетентна в данной теме",
            "Ты мне прямо скажи, чо те надо, чо те надо.",
            "- Ну и запросы у вас! - сказала база данных и зависла.",
            "У женщин на любой вопрос всегда готов любой ответ.",
            "Штирлиц порол чушь, чушь жалобно визжала",
            "Неправильно ты, дядя Федор, врешь. Ты себе врешь, а надо окружающим.",
            "И все-таки она вертится! - сказал Галилей, лежа посреди конопляного поля.",
            "Сапоги надо чистить с вечера и утром надевать на свежую голову."
    };
    /**
     * Reached only when the whole text is exactly "#1".
     */
    public final String[] cool_phs = {"Каждое утро мне кажется, что если я посплю ещё 5 минут, то обязательно выспюсь",
            "По мере развития отношений один обязательно наглеет. Главное - успеть первым.",
            "Вс\u00eb будет! Но не сразу. И не сейчас. И не факт, что у тебя.",
            "Счастье есть. Но, сволочь, держит дистанцию.",
            "У тебя нет работы? Нет денег? В таком случае у тебя нет никаких проблем!",
            "Как говорят в Одессе: Нельзя иметь всё сразу - и море, и по колено",
            "Лежит пионер без признаков жизни - ему хорошо, он уже в коммунизме.",
            "Роюсь в рабочих папках, нахожу папку \"Мотивация\", открываю ее - а она пустая.",
            "Только глаз перестал дергаться, а отпуск уже закончился.",
            "Женщина на диете обходится в несколько раз дороже.",
            "Богат и выразителен русский язык. Но уже и его стало не хватать.",
            "Принять человека таким, какой он есть, может только земля.",
            "Почему вчера опять были под градусом и ходили пьянящей походкой?",
            "Я знаю себе цену и сейчас я по акции.",
            "Не умеете снимать стресс - не надевайте его!",
            "Пока ты стоишь лицом к своему прошлому, ты стоишь жопой к своему будущему!",
            "Знаете, что у шутников меньше передних зубов?",
            "Наша планета называется TheМля.",
            "Различие между теорией и практикой на практике гораздо больше, чем в теории."
    };
    /**
     * Reached only when the whole text is exactly "#2".
     */
    public final String[] query = {
            "Ну что, поговорим?",
            "Чем могу помочь?",
            "Чего изволите?",
    };
    /**
     * Each entry ends with a space because answer joins it directly in front of a name line.
     */
    public final String[] repeat = {
            "Вы что, забыли? ",
            "Что то с памятью твоей стало? ",
            "Я вам уже ответила! "
    };

    /**
     * Indexes the array with the value addf.irand returns for the bounds 0 and length minus one;
     * for a three-element array those bounds are 0 and 2.
     */
    public String rand_phrase(String[] phrases){
        return phrases[addf.irand(0, phrases.length-1)];
    }

    public String answer(String text, int value){
        // The fallback is drawn before any test, so it stays the result when every branch below
        // fails.
        String reply = rand_phrase(not_and);
        // Matching uses String.contains, which is case-sensitive, and the first true branch wins.
        // For example, text containing both "дура" and "как дела" gets a phrase[2] line, because
        // this test comes first.
        if (text.contains("дура") || text.contains("дурочка") || text.contains("идиотка")) {
            reply = rand_phrase(phrase[2]);
        } else if ((text.contains("дела") || text.contains("делишки")) && text.contains("как")) {
            reply = rand_phrase(phrase[3]);
        } else if ((text.contains("тебя") && text.contains("зовут")) || (text.contains("кто") && text.contains("ты"))){
            // "hname" remembers that the name has already been told
            if ("1".equals(addf.memory("hname", "", 2))){
                // A stored "1" means the name was given before, so a repeat prefix and a name line
                // are joined. "1".equals also gives false when memory returns null.
                reply = rand_phrase(repeat) + rand_phrase(phrase[4]);
            } else {
                // First time asked: reply with a name line only.
                reply = rand_phrase(phrase[4]);
                // Stores "1" under "hname", so the next name question takes the repeat branch
                // above.
                addf.memory("hname", "1", 1);
            }
        } else if (text.contains("сука") || text.contains("бля") || text.contains("ебну") || text.contains("с***") || text.contains("б****")){
            // Checked after the name branch, so text that also matches "кто" and "ты" gets the
            // name reply instead.
            reply = rand_phrase(phrase[5]);
        } else if (text.contains("любл") || text.contains("люби")){
            reply = rand_phrase(phrase[7]);
        } else if (text.contains("думаеш")){
            reply = rand_phrase(phrase[8]);
        } else if ((text.contains("иди на") || text.contains("иди в") || text.contains("пошел на") || text.contains("иди н***") || text.contains("идинах"))){
            reply = rand_phrase(phrase[9]);
        } else if (text.contains("денег") || text.contains("деньг") || text.contains("заработ")){
            reply = rand_phrase(phrase[10]);
        } else if (text.contains("слуша") || text.contains("слыши")){
            reply = rand_phrase(phrase[11]);
        } else if("#1".equals(text)){
            reply = rand_phrase(cool_phs);
        } else if ("#2".equals(text)){
            reply = rand_phrase(query);
        }
        // Always non-null: either the fallback or the line from the matching branch.
        return reply;
    }
}
